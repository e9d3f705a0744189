/*
 * Feeds an AdapterView with vehicle models, one text row each. The selected model is marked by
 * text size and colour instead of by background: 30sp black when selected, 15sp in the model_text
 * colour otherwise. setModels and clearModels replace the adapter's own list and notify the view,
 * which then redraws through getCount and getView.
 */
package com.elranex.taichebao.settings.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.http.response.beans.VehicleModelBean;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list of the caller's entries, so edits to a list passed in show
     * only after another setModels call.
     */
    private List<VehicleModelBean> models = new ArrayList<>();
    private LayoutInflater inflater;

    public ModelAdapter(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context.getApplicationContext());
        }
    }

    public void setModels(List<VehicleModelBean> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    public void clearModels() {
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so after each replace the same id can name a different model.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelHolder holder = null;
        // Rows are inflated once and then recycled; the holder kept as the row's tag saves the
        // name lookup on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_models, null);
            holder = new ModelHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.model_name);
            convertView.setTag(holder);
        } else {
            holder = (ModelHolder) convertView.getTag();
        }

        // Logs the selection flag of every row drawn.
        Log.d("wj","mModels.get(position).isSelected()--->"+models.get(position).isSelected());
        if (models.get(position).isSelected()) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
            // Colours come from the application instance's resources, not from the context given
            // to the constructor.
            holder.nameView.setTextColor(Application.getAppInstance().getResources().getColor(R.color.black));
        } else {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            holder.nameView.setTextColor(Application.getAppInstance().getResources().getColor(R.color.model_text));
        }
        holder.nameView.setText(models.get(position).getModelName());
        return convertView;
    }

    class ModelHolder {
        TextView nameView;
    }
}
