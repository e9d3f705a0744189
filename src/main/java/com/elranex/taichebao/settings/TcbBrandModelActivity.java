/*
 * Lets the user pick a vehicle model by drilling down from makers to brands to series to models.
 * Makers load once during setup. Tapping a maker loads its brands, a brand loads its series, and a
 * series loads its models into a picker dialog. Each tap clears the adapters below it and marks
 * one item as selected. Confirming in the dialog returns the chosen VehicleModelBean under
 * "keySelecteModel" with RESULT_OK and closes the screen. Only the brands request is tracked, so a
 * newer maker tap can cancel an older one.
 */
package com.elranex.taichebao.settings;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.VehicleBrandsRequest;
import com.elranex.taichebao.http.request.VehicleModelsRequest;
import com.elranex.taichebao.http.request.VehicleSeriesRequest;
import com.elranex.taichebao.http.response.VehicleBrandListResponse;
import com.elranex.taichebao.http.response.VehicleMakerListResponse;
import com.elranex.taichebao.http.response.VehicleModelListResponse;
import com.elranex.taichebao.http.response.VehicleSeriesListResponse;
import com.elranex.taichebao.http.response.beans.VehicleBrandBean;
import com.elranex.taichebao.http.response.beans.VehicleMakerBean;
import com.elranex.taichebao.http.response.beans.VehicleModelBean;
import com.elranex.taichebao.http.response.beans.VehicleSeriesBean;
import com.elranex.taichebao.settings.adapter.BrandAdapter;
import com.elranex.taichebao.settings.adapter.MakerAdapter;
import com.elranex.taichebao.settings.adapter.ModelAdapter;
import com.elranex.taichebao.settings.adapter.VehicleSeriesAdapter;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.util.ViewUtil;

import java.util.List;

import rx.Subscription;

public class TcbBrandModelActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBar appBar;

    @BindView(R.id.recycler_view_makers)
    ListView makersListView;

    @BindView(R.id.recycler_view_brand)
    ListView brandListView;

    @BindView(R.id.recycler_view_series)
    ListView seriesListView;

    /**
     * Made visible only once a non-empty maker list arrives; its starting visibility comes from
     * the layout.
     */
    @BindView(R.id.makers_view)
    View makersView;

    private MakerAdapter makersAdapter;
    private BrandAdapter brandAdapter;
    private VehicleSeriesAdapter seriesAdapter;
    /**
     * Not set on any list view here; it only receives and clears the model list.
     */
    private ModelAdapter modelAdapter;

    /**
     * The click handlers index these lists by clicked position. Each must therefore hold the same
     * list last handed to its matching adapter, which every onNext does by assigning both from
     * response.getList().
     */
    private List<VehicleMakerBean> makers;
    private List<VehicleBrandBean> brands;
    private List<VehicleSeriesBean> series;
    private List<VehicleModelBean> models;

    private AlertDialog modelDialog;
    /**
     * Holds the first model's number each time models load; the confirm button reads the picker
     * rather than this field.
     */
    private String selectedModelNo;
    private String selectedModelName;
    /**
     * Overwritten by each maker, brand or series tap, so they always hold the latest choice at
     * each level.
     */
    private String selectedMakerName;
    private String selectedBrandName;
    private String selectedSeriesName;
    /**
     * The brands request of the maker tapped last; tapping another maker cancels it.
     */
    private Subscription brandsSubscription;
    @Override
    protected int getLayoutId() {
        return R.layout.tcb_brand_model_activity;
    }

    /**
     * Sets up the app bar with its confirm text hidden and creates the adapters on the application
     * context. It registers the three click handlers before calling initContent, so they are in
     * place before any data arrives.
     */
    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        appBar.setBackButton()
                .setCenterText("品牌型号")
                .setRightTextRes(R.string.confirm)
                .setRightVisible(false);
        makersAdapter = new MakerAdapter(Application.getAppInstance());
        brandAdapter = new BrandAdapter(Application.getAppInstance());
        seriesAdapter = new VehicleSeriesAdapter(Application.getAppInstance());
        modelAdapter = new ModelAdapter(Application.getAppInstance());
        makersListView.setAdapter(makersAdapter);
        brandListView.setAdapter(brandAdapter);
        seriesListView.setAdapter(seriesAdapter);

        makersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Everything below the maker level is cleared first, so brands, series or models
                // from an earlier maker do not stay on screen while the new brands load.
                brandAdapter.clearBrands();
                seriesAdapter.clearSeries();
                modelAdapter.clearModels();
                // Matches by maker number rather than position. For example, tapping position 2
                // whose number is "M3" selects every bean numbered "M3", clears the rest, and
                // calls loadBrands for each match; with duplicates, only the last of those
                // requests survives its cancellation.
                for (VehicleMakerBean maker : makers) {
                    if (maker.getMakerTcbNo().equals(makers.get(position).getMakerTcbNo())) {
                        maker.setSelected(true);
                        selectedMakerName = maker.getMakerName();
                        loadBrands(maker.getMakerTcbNo());
                    } else {
                        maker.setSelected(false);
                    }
                }
                makersAdapter.notifyDataSetChanged();
            }
        });

        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A brand tap keeps the brand list and clears only series and models.
                seriesAdapter.clearSeries();
                modelAdapter.clearModels();
                for (VehicleBrandBean brand : brands) {
                    if (brand.getTcbBrandNo().equals(brands.get(position).getTcbBrandNo())) {
                        brand.setSelected(true);
                        selectedBrandName = brand.getBrandName();
                        loadSeries(brand.getTcbBrandNo());
                    } else {
                        brand.setSelected(false);
                    }
                }
                brandAdapter.notifyDataSetChanged();
            }
        });

        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modelAdapter.clearModels();
                // Same pattern one level down: every series whose number equals the tapped one is
                // selected and loads its models, and the others are deselected.
                for (VehicleSeriesBean serie : series) {
                    if (serie.getTcbSeriesNo().equals(series.get(position).getTcbSeriesNo())) {
                        serie.setSelected(true);
                        selectedSeriesName = serie.getSeriesName();
                        loadModels(serie.getTcbSeriesNo());
                    } else {
                        serie.setSelected(false);
                    }
                }
                seriesAdapter.notifyDataSetChanged();
            }
        });

        initContent();
    }

    /**
     * Loads the maker list once. With a non-zero code nothing changes and makers stays null, so no
     * item can be tapped. With code 0 and an empty list, makers is stored but makersView stays
     * hidden.
     */
    private void initContent() {
        ApiClient.getApiService(false)
                .getVehicleMakers(UserSession.getTcbNo())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<VehicleMakerListResponse>(activity) {
                    @Override
                    public void onNext(VehicleMakerListResponse response) {

                        if (response.getCode() == 0) {
                            makers = response.getList();
                            if (!ViewUtil.isEmpty(response.getList())) {
                                makersAdapter.setMakers(response.getList());
                                makersView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the previous brands request before starting a new one. If the user taps maker A and
     * then B, A's late reply is dropped and cannot overwrite B's brands.
     */
    private void loadBrands(String makerTcbNo) {
        VehicleBrandsRequest requestBody = new VehicleBrandsRequest(makerTcbNo);

        if (brandsSubscription != null) {
            brandsSubscription.unsubscribe();
        }
        brandsSubscription = ApiClient.getApiService(false)
                .getVehicleBrands(UserSession.getTcbNo(), requestBody.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<VehicleBrandListResponse>() {
                    @Override
                    public void onNext(VehicleBrandListResponse response) {
                        brands = response.getList();
                        brandAdapter.setBrands(response.getList());
                    }
                });

    }

    /**
     * Not tracked or cancelled, so when several series requests are in flight the reply that
     * arrives last sets series.
     */
    private void loadSeries(String brandTcbNo) {
        VehicleSeriesRequest requestBody = new VehicleSeriesRequest(brandTcbNo);

        ApiClient.getApiService(false)
                .getVehicleSeries(UserSession.getTcbNo(), requestBody.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<VehicleSeriesListResponse>() {
                    @Override
                    public void onNext(VehicleSeriesListResponse response) {
                        series = response.getList();
                        seriesAdapter.setSeries(response.getList());
                    }
                });
    }

    /**
     * Each reply builds the picker dialog afresh with the models of the tapped series.
     */
    private void loadModels(String seriesTcbNo) {

        VehicleModelsRequest requestBody = new VehicleModelsRequest(seriesTcbNo);
        ApiClient.getApiService(false)
                .getVehicleModels(UserSession.getTcbNo(), requestBody.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<VehicleModelListResponse>() {
                    @Override
                    public void onNext(VehicleModelListResponse response) {
                        // Left before the models came: there is no window to show them in.
                        if (isFinishing()) {
                            return;
                        }
                        // The dialog is created once and reused for every later series tap; it
                        // cannot be dismissed by touching outside it.
                        if (modelDialog == null) {
                            modelDialog = new AlertDialog.Builder(TcbBrandModelActivity.this).create();
                            modelDialog.setCanceledOnTouchOutside(false);
                        }
                        // The content view is set only after show(), so it replaces what the
                        // dialog laid out on showing. Each reuse repeats this and gets new picker
                        // and button views.
                        modelDialog.show();
                        Window window = modelDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        window.setGravity(Gravity.CENTER_HORIZONTAL);
                        // For example, on a display 1080 pixels wide the dialog becomes (int)(1080
                        // * 0.9) = 972 pixels wide.
                        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);//宽度为屏幕宽度的百分比
                        window.setBackgroundDrawableResource(R.color.transparent);
                        window.setAttributes(lp);
                        window.setContentView(R.layout.layout_vehicle_model_dialog);

                        final NumberPickerView picker = (NumberPickerView) window.findViewById(R.id.recycler_view_models);
                        models = response.getList();
                        // Marks only the first model as selected and records its number. For
                        // example, with three models items holds three names, indices 0 to 2.
                        String[] items = new String[models.size()];
                        for (int i = 0; i < models.size(); i++) {
                            if (0 == i) {
                                models.get(0).setSelected(true);
                                selectedModelNo = models.get(0).getTcbModelNo();
                            } else {
                                models.get(i).setSelected(false);
                            }
                            items[i] = models.get(i).getModelName();
                        }
                        modelAdapter.setModels(models);

                        // Sets the picker's range to match the names; with three names it runs
                        // from 0 to 2 and starts on the first.
                        picker.setDisplayedValues(items);
                        picker.setMaxValue(items.length - 1);
                        picker.setMinValue(0);
                        picker.setValue(0);

                        // Cancel only closes the dialog: the activity stays open and the model
                        // list is kept. These listeners are attached again on every show, because
                        // the content views are new each time.
                        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (modelDialog != null && modelDialog.isShowing())
                                    modelDialog.dismiss();
                            }
                        });

                        // Confirm returns the model at the picker's current position, whatever the
                        // user scrolled to, not the one recorded in selectedModelNo.
                        window.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A series without models has nothing to return.
                                if (models.isEmpty()) {
                                    return;
                                }
                                VehicleModelBean item = models.get(picker.getValue());

                                String fullModelName = selectedMakerName + selectedBrandName + selectedSeriesName + selectedModelName;
                                Intent intent = new Intent();
                                // The bean is put into the Intent as an extra, so VehicleModelBean
                                // must be Serializable or Parcelable for one of putExtra's
                                // overloads to accept it.
                                intent.putExtra("keySelecteModel", item);
                                // The result is set before finish(), so the calling activity
                                // receives it in its onActivityResult.
                                setResult(RESULT_OK, intent);
                                modelDialog.dismiss();
                                finish();
                            }
                        });

                    }
                });
    }


}
