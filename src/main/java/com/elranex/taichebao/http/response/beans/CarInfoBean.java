/*
 * Describes one vehicle with its position, sensor readings, owner, authorization and package
 * state, and turns that state into UI behavior. getVehicleStatusComplex folds authStatusCode,
 * package status and vehicle status into a single VehicleStatusComplex, which it computes once and
 * caches. setStatusText colors a label from that value, and clickStatusText reads the same inputs
 * to pick what a tap opens. The bean is Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order. As a MapPositionItem, it takes its position from the coordinates
 * and its name from the plate number.
 */
package com.elranex.taichebao.http.response.beans;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.map.cars.CarsAdapter;
import com.elranex.taichebao.map.detail.MapCarDetailActivity;
import com.elranex.taichebao.map.main.marker.MapPositionItem;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.ui.ActivityLauncher;

import java.util.List;

/**
 * 车辆信息对象
 */
public class CarInfoBean implements Parcelable, MapPositionItem {

    /**
     * Leaves every field at its Java default. authStatusCode therefore starts at 0, which
     * getVehicleStatusComplex reads as AUTH_ING. The getters replace a null package status with
     * NO_PACKAGE and a null vehicle status with STOP_FIRE.
     */
    public CarInfoBean() {
    }

    /**
     * 记录的时间
     */
    private long historyTime;

    /**
     * 采集时间
     */
    private long acquisitionTime;

    /**
     * 车辆别名
     */
    private String aliasName;

    /**
     * 授权状态
     */
    private String authStatus;

    /**
     * 授权状态码 0：处理中 1：処理済み 2：拒否
     */
    private int authStatusCode;

    /**
     * 电池电压
     */
    private float batteryVoltage;

    private long driverTime;

    /**
     * 引擎的速度
     */
    private float engineSpeed;

    /**
     * 剩余汽油百分比
     */
    private float fuel;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 车辆所属用户账号
     */
    private String mobileAccount;

    /**
     * 车辆所属用户号
     */
    private String mobileUserNo;

    /**
     * 型号名称
     */
    private String modelName;

    /**
     * 型号编号
     */
    private String modelNo;

    /**
     * 汽车图标
     */
    private String picUrl;

    /**
     * 车辆牌照号
     */
    private String plateNumber;

    /**
     * 今日里程
     */
    private float todayMileage;

    /**
     * 总里程
     */
    private float totalDistance;

    /**
     * 电池电量百分比
     */
    private float vehBatSOC;

    /**
     * 车辆速度
     */
    private float vehicleSpeed;

    /**
     * 车辆状态
     */
    private VehicleStatus vehicleStatus;

    /**
     * 车辆套餐状态
     */
    private PackageStatus packageStatus;


    /**
     * 车辆套餐过期时间
     */
    private long packageExpireTime;

    /**
     * TCB车辆编号
     */
    private String vehicleTcbNo;

    /**
     * 车辆VIN码
     */
    private String vin;
    /**
     * Cached map position, built on the first getPosition call from latitude and longitude. It is
     * also written to and read from the parcel, so a received copy keeps whatever position the
     * sender had cached, or null.
     */
    private LatLng mLatLng;
    private String licenseUrl;
    private String purchaseDate;
    /**
     * Written with writeList and rebuilt with readArrayList using Driver's class loader. A null
     * list stays null, and each element must be a value Parcel can write.
     */
    private List<Driver> drivers;
    private String packageName;

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Never returns null. A missing status reads as NO_PACKAGE, so both the status switch and
     * clickStatusText treat such a car as having no package.
     */
    public PackageStatus getPackageStatus() {
        return packageStatus == null ? PackageStatus.NO_PACKAGE : packageStatus;
    }

    public void setPackageStatus(PackageStatus packageStatus) {
        this.packageStatus = packageStatus;
    }

    public long getPackageExpireTime() {
        return packageExpireTime;
    }

    public void setPackageExpireTime(long packageExpireTime) {
        this.packageExpireTime = packageExpireTime;
    }


    public long getAcquisitionTime() {
        return acquisitionTime;
    }

    public void setAcquisitionTime(long acquisitionTime) {
        this.acquisitionTime = acquisitionTime;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * The codes 0, 1 and 2 match the AUTH_ING, AUTH_SUCCESS and AUTH_FAILD constants below,
     * although the switches here test the literals. Any other code leaves the combined status at
     * STOP_FIRE and makes a tap do nothing.
     */
    public int getAuthStatusCode() {
        return authStatusCode;
    }

    public void setAuthStatusCode(int authStatusCode) {
        this.authStatusCode = authStatusCode;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public long getDriverTime() {
        return driverTime;
    }

    public void setDriverTime(long driverTime) {
        this.driverTime = driverTime;
    }

    public float getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(float engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public float getFuel() {
        return fuel;
    }

    public void setFuel(float fuel) {
        this.fuel = fuel;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Does not refresh mLatLng. After getPosition has run once, later coordinate changes are not
     * reflected in the LatLng it returns.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Like setLatitude, this leaves an already cached mLatLng unchanged.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public String getMobileUserNo() {
        return mobileUserNo;
    }

    public void setMobileUserNo(String mobileUserNo) {
        this.mobileUserNo = mobileUserNo;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public float getTodayMileage() {
        return todayMileage;
    }

    public void setTodayMileage(float todayMileage) {
        this.todayMileage = todayMileage;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public float getVehBatSOC() {
        return vehBatSOC;
    }

    public void setVehBatSOC(float vehBatSOC) {
        this.vehBatSOC = vehBatSOC;
    }

    public float getVehicleSpeed() {
        return vehicleSpeed;
    }

    public void setVehicleSpeed(float vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
    }

    /**
     * Never returns null. A missing status reads as STOP_FIRE, which is also what
     * getVehicleStatusComplex gives for an in-effect package with no reported vehicle status.
     */
    public VehicleStatus getVehicleStatus() {
        return vehicleStatus == null ? VehicleStatus.STOP_FIRE : vehicleStatus;
    }

    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getVehicleTcbNo() {
        return vehicleTcbNo;
    }

    public void setVehicleTcbNo(String vehicleTcbNo) {
        this.vehicleTcbNo = vehicleTcbNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }


    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    /**
     * Filled lazily by getVehicleStatusComplex and never reset or parceled, so it keeps the inputs
     * as they stood at the first call. A copy made from a parcel recomputes it from the received
     * fields.
     */
    private VehicleStatusComplex vehicleStatusComplex;

    /**
     * Checks authorization first, then the package, then the driving state. For example,
     * authStatusCode 1 with PACKAGE_EXPIRED yields NO_PACKAGE. Code 1 with PACKAGE_INEFFECT and a
     * null vehicle status yields STOP_FIRE through the getter default. Code 0 yields AUTH_ING
     * whatever the package is, and code 5 matches no case and keeps the starting STOP_FIRE.
     */
    public VehicleStatusComplex getVehicleStatusComplex() {
        if (vehicleStatusComplex == null) {
            // Kept only when authStatusCode is not 0, 1 or 2, because the nested switches cover
            // every constant their getters can return.
            VehicleStatusComplex tempVSC = VehicleStatusComplex.STOP_FIRE;
            switch (getAuthStatusCode()) {
                case 0:
                    tempVSC = VehicleStatusComplex.AUTH_ING;
                    break;
                case 1:
                    // getPackageStatus never returns null, so this switch cannot throw on a
                    // missing status, and all four PackageStatus constants have a case.
                    switch (getPackageStatus()) {
                        case NO_PACKAGE:
                            tempVSC = VehicleStatusComplex.NO_PACKAGE;
                            break;
                        case PACKAGE_INEFFECT:
                            switch (getVehicleStatus()) {
                                case DRIVING:
                                    tempVSC = VehicleStatusComplex.DRIVING;
                                    break;
                                case STOP:
                                    tempVSC = VehicleStatusComplex.STOP;
                                    break;
                                case STOP_FIRE:
                                    tempVSC = VehicleStatusComplex.STOP_FIRE;
                                    break;
                            }
                            break;
                        case PACKAGE_DELAYED:
                            // A delayed package keeps its own label, but clickStatusText still
                            // sends it to the shop because it is not PACKAGE_INEFFECT.
                            tempVSC = VehicleStatusComplex.PACKAGE_DELAYED;
                            break;
                        case PACKAGE_EXPIRED:
                            // An expired package shows the same label as having none.
                            tempVSC = VehicleStatusComplex.NO_PACKAGE;
                            break;
                    }
                    break;
                case 2:
                    tempVSC = VehicleStatusComplex.AUTH_FAILD;
                    break;
            }
            vehicleStatusComplex = tempVSC;
        }
        return vehicleStatusComplex;
    }

    public void setStatusText(TextView textView) {
        // getVehicleStatusComplex caches its result, so calling it twice here computes the status
        // only once.
        textView.setText(getVehicleStatusComplex().getName());
        // DRIVING is green. The authorization and package states are red. STOP and STOP_FIRE are
        // gray, and ALL, which getVehicleStatusComplex never produces, also falls to gray through
        // the default.
        switch (getVehicleStatusComplex()) {
            case DRIVING:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.common_green));
                break;
            case AUTH_FAILD:
            case AUTH_ING:
            case PACKAGE_DELAYED:
            case NO_PACKAGE:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.common_text_red));
                break;
            case STOP:
            case STOP_FIRE:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.common_text_gray));
                break;
            default:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.common_text_gray));
                break;
        }
    }

    /**
     * Picks an action from the authorization code, then the package status. An authorized car with
     * PACKAGE_INEFFECT opens MapCarDetailActivity with this bean as a parcelable extra, and any
     * other package status opens ShopActivity. Code 0 shows authStatus as a toast, code 2 opens
     * TcbMyCarActivity, and any other code does nothing. Unlike setStatusText, this reads the
     * current fields directly rather than the cached combined status.
     */
    public void clickStatusText(final Context context, CarsAdapter.DataSort dataSort) {
        if (getAuthStatusCode() == 1) {
            if (getPackageStatus() == PackageStatus.PACKAGE_INEFFECT) {
                // A null dataSort records no event on this detail path, whereas the shop path
                // records the gps buy event instead.
                if (dataSort != null) {
                    // A DataSort value other than working, daymileage and all records no event.
                    switch (dataSort) {
                        case working:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_working", "e_fleet_detail", null);
                            break;
                        case daymileage:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_today", "e_fleet_detail", null);
                            break;
                        case all:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_all", "e_fleet_detail", null);
                            break;
                    }
                }
                // The bean is passed under the key keyCarInfoExtra, so it crosses over through
                // writeToParcel and the Parcel constructor.
                ActivityLauncher.startWithParcelable(context, MapCarDetailActivity.class, "keyCarInfoExtra", this);
            } else {
                // Reached for NO_PACKAGE (a null status included), PACKAGE_DELAYED and
                // PACKAGE_EXPIRED. The screen is started before the analytics event is recorded.
                ActivityLauncher.start(context, ShopActivity.class);
                if (dataSort == null) {
                    AnalyticsClient.getInstance().recordEvent("p_gps", "e_gps_buy", null);
                } else {
                    switch (dataSort) {
                        case working:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_working", "e_fleet_buy", null);
                            break;
                        case daymileage:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_today", "e_fleet_buy", null);
                            break;
                        case all:
                            AnalyticsClient.getInstance().recordEvent("p_fleet_all", "e_fleet_buy", null);
                            break;
                    }
                }
            }
        } else if (getAuthStatusCode() == 0) {
            ToastUtils.showMessage(context, getAuthStatus());
        } else if (getAuthStatusCode() == 2) {
            ActivityLauncher.start(context, TcbMyCarActivity.class);
        }
    }

    /**
     * writeToParcel stores these constants by ordinal and the reader maps them back through
     * values(). Reordering or inserting constants therefore changes how a parcel decodes.
     */
    public enum PackageStatus {
        NO_PACKAGE {
            @Override
            public String getName() {
                return "";
            }
        },
        PACKAGE_INEFFECT {
            @Override
            public String getName() {
                return "";
            }
        },
        PACKAGE_DELAYED {
            @Override
            public String getName() {
                return "";
            }
        },
        PACKAGE_EXPIRED {
            @Override
            public String getName() {
                return "已过期";
            }
        };//已过期


        public abstract String getName();
    }

    /**
     * Named forms of the authStatusCode values 0, 1 and 2, which getVehicleStatusComplex and
     * clickStatusText test as literals.
     */
    public static final int AUTH_ING = 0;
    public static final int AUTH_SUCCESS = 1;
    public static final int AUTH_FAILD = 2;

    /**
     * Also parceled by ordinal, with -1 standing for null. Its labels match the last three
     * VehicleStatusComplex constants.
     */
    public enum VehicleStatus {
        DRIVING {
            @Override
            public String getName() {
                return "行驶";
            }
        },//行驶
        STOP {
            @Override
            public String getName() {
                return "停车";
            }
        },//停车
        STOP_FIRE {
            @Override
            public String getName() {
                return "熄火";
            }
        };//熄火
        public abstract String getName();
    }

    /**
     * Supplies the label text that setStatusText shows. ALL is never produced by
     * getVehicleStatusComplex and gets the default gray color.
     */
    public enum VehicleStatusComplex {
        ALL {
            @Override
            public String getName() {
                return "全部";
            }
        },//全部
        NO_PACKAGE {
            @Override
            public String getName() {
                return "未购买";
            }
        },//未购买

        PACKAGE_DELAYED {
            @Override
            public String getName() {
                return "迟延付款";
            }
        },//迟延付款
        AUTH_ING {
            @Override
            public String getName() {
                return "审核中";
            }
        },//审核中
        AUTH_FAILD {
            @Override
            public String getName() {
                return "审核失败";
            }
        },//审核失败
        DRIVING {
            @Override
            public String getName() {
                return "行驶";
            }
        },//行驶
        STOP {
            @Override
            public String getName() {
                return "停车";
            }
        },//停车
        STOP_FIRE {
            @Override
            public String getName() {
                return "熄火";
            }
        };//熄火
        public abstract String getName();
    }

    /**
     * Creates the LatLng once and returns the same instance on every later call.
     */
    @Override
    public LatLng getPosition() {
        if (mLatLng == null) {
            mLatLng = new LatLng(latitude, longitude);
        }
        return mLatLng;
    }

    /**
     * Implements the MapPositionItem name with the plate number, so a car without a plate yields
     * null. This method is separate from the getName methods of the nested enums.
     */
    @Override
    public String getName() {
        return getPlateNumber();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or moving a field here without the same change there shifts every later
     * read. vehicleStatusComplex is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.historyTime);
        dest.writeLong(this.acquisitionTime);
        dest.writeString(this.aliasName);
        dest.writeString(this.authStatus);
        dest.writeInt(this.authStatusCode);
        dest.writeFloat(this.batteryVoltage);
        dest.writeLong(this.driverTime);
        dest.writeFloat(this.engineSpeed);
        dest.writeFloat(this.fuel);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.mobileAccount);
        dest.writeString(this.mobileUserNo);
        dest.writeString(this.modelName);
        dest.writeString(this.modelNo);
        dest.writeString(this.picUrl);
        dest.writeString(this.plateNumber);
        dest.writeFloat(this.todayMileage);
        dest.writeFloat(this.totalDistance);
        dest.writeFloat(this.vehBatSOC);
        dest.writeFloat(this.vehicleSpeed);
        // Each enum is written as its ordinal, with -1 standing for null, so the reader can
        // restore null rather than a default constant.
        dest.writeInt(this.vehicleStatus == null ? -1 : this.vehicleStatus.ordinal());
        dest.writeInt(this.packageStatus == null ? -1 : this.packageStatus.ordinal());
        dest.writeLong(this.packageExpireTime);
        dest.writeString(this.vehicleTcbNo);
        dest.writeString(this.vin);
        // Writes the cached LatLng, which is null unless getPosition ran before parceling.
        dest.writeParcelable(this.mLatLng, flags);
        dest.writeString(this.licenseUrl);
        dest.writeString(this.purchaseDate);
        dest.writeList(this.drivers);
        dest.writeString(this.packageName);
    }

    protected CarInfoBean(Parcel in) {
        this.historyTime = in.readLong();
        this.acquisitionTime = in.readLong();
        this.aliasName = in.readString();
        this.authStatus = in.readString();
        this.authStatusCode = in.readInt();
        this.batteryVoltage = in.readFloat();
        this.driverTime = in.readLong();
        this.engineSpeed = in.readFloat();
        this.fuel = in.readFloat();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.mobileAccount = in.readString();
        this.mobileUserNo = in.readString();
        this.modelName = in.readString();
        this.modelNo = in.readString();
        this.picUrl = in.readString();
        this.plateNumber = in.readString();
        this.todayMileage = in.readFloat();
        this.totalDistance = in.readFloat();
        this.vehBatSOC = in.readFloat();
        this.vehicleSpeed = in.readFloat();
        int tmpVehicleStatus = in.readInt();
        // -1 restores null, which getVehicleStatus then reports as STOP_FIRE. Any other int
        // indexes values(), so the writer and reader need the same constant order.
        this.vehicleStatus = tmpVehicleStatus == -1 ? null : VehicleStatus.values()[tmpVehicleStatus];
        int tmpPackageStatus = in.readInt();
        this.packageStatus = tmpPackageStatus == -1 ? null : PackageStatus.values()[tmpPackageStatus];
        this.packageExpireTime = in.readLong();
        this.vehicleTcbNo = in.readString();
        this.vin = in.readString();
        this.mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        this.licenseUrl = in.readString();
        this.purchaseDate = in.readString();
        // Driver's class loader lets readArrayList rebuild the Driver elements that writeList
        // stored.
        this.drivers = in.readArrayList(Driver.class.getClassLoader());
        this.packageName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild beans from a parcel, such as the one sent to
     * MapCarDetailActivity.
     */
    public static final Creator<CarInfoBean> CREATOR = new Creator<CarInfoBean>() {
        @Override
        public CarInfoBean createFromParcel(Parcel source) {
            return new CarInfoBean(source);
        }

        @Override
        public CarInfoBean[] newArray(int size) {
            return new CarInfoBean[size];
        }
    };
}
