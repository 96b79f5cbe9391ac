/*
 * Shows a list of label strings in a RecyclerView, each row inflated from water_level_item and
 * filled on bind. Binding always resets a row to the unselected colour. Marking the chosen row
 * therefore takes a later call to selectedTextColor on its holder.
 */
package com.ixnonor.crafts.water_tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

import java.util.List;

/**
 * The glass sizes of WaterTracking's picker, one label each.
 */
public class WaterTrackAdapter extends RecyclerView.Adapter<WaterTrackAdapter.ViewHolder> {

    /**
     * The list is stored as given, not copied, so edits to it appear only once the adapter is
     * notified.
     */
    private final List<String> waterLevels;

    public WaterTrackAdapter(List<String> waterLevels) {
        this.waterLevels = waterLevels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_level_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(waterLevels.get(position));
        // Holders are reused, so a highlighted holder must lose its colour before showing another
        // label.
        holder.changeTextColor();
    }

    @Override
    public int getItemCount() {
        return waterLevels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            textView = itemView.findViewById(R.id.waterLevelText);
        }

        /** The item the picker settles on. */
        public void selectedTextColor() {
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ob_font_selected_color));
        }

        /** Back to the plain colour while the picker moves. */
        public void changeTextColor() {
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.ob_font_un_selected_color));
        }
    }
}
