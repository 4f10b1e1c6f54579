/*
 * Binds a list of saved images to rows and keeps a selection list beside it for edit mode. The
 * host passes data in with setDatas, switches modes with setEditing, and hears of selection
 * changes, shares and single deletes through OnClickListener. Deleting removes the file, the
 * DataManager record and the in-memory row, then posts MakeRefreshEvent so other lists reload.
 * Neither setEditing nor setDatas notifies the RecyclerView, so after calling them the host must
 * call a notify method itself.
 */
package com.elnorex.magicshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.elnorex.magicshow.common.utils.BaseUtil;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.MakeRefreshEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of saved images (thumbnail, name, share, delete). In edit mode each row shows a check box
 * instead, for deleting several images at once.
 */
public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.ViewHolder> {
    /** Longest side, in pixels, of a row's thumbnail. */
    private static final int THUMB_SIDE = 160;

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so remove() also shrinks the list the caller
     * passed in.
     */
    private List<RecentImageEntity> datas = new ArrayList<>();
    /**
     * Kept a subset of datas so that isAllSelect's size test holds. Entities match by equals,
     * which RecentImageEntity does not override, so only the very same objects count as selected.
     */
    private final List<RecentImageEntity> selectedList = new ArrayList<>();
    private boolean editing;
    private OnClickListener onClickListener;

    public RecentImageAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<RecentImageEntity> datas) {
        this.datas = datas;
        // Drops selections that are not in the new list; freshly loaded entity objects never match
        // older ones, so reloading from DataManager clears the selection.
        selectedList.retainAll(datas);
    }

    public List<RecentImageEntity> getDatas() {
        return datas;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Leaving edit mode (cancel, or after a delete) drops the selection.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        if (!editing) {
            selectedList.clear();
        }
    }

    public boolean isAllSelect() {
        // False on an empty list. With 3 rows and 3 selected it is true; with 3 rows and 2
        // selected it is false.
        return !datas.isEmpty() && selectedList.size() == datas.size();
    }

    /**
     * Selects every row, or none; the listener hears of it through onSelect().
     */
    public void setAllSelect(boolean allSelect) {
        selectedList.clear();
        if (allSelect) {
            selectedList.addAll(datas);
        }
        if (onClickListener != null) {
            onClickListener.onSelect();
        }
    }

    public List<RecentImageEntity> getSelectedList() {
        return selectedList;
    }

    /**
     * Deletes the selected images' files and records, then has the lists reloaded (a single row's
     * delete button does the same for its image).
     */
    public void deleteSelected() {
        // remove() edits datas, not selectedList, so looping over selectedList here does not
        // change it mid-iteration.
        for (RecentImageEntity entity : selectedList) {
            remove(entity);
        }
        selectedList.clear();
        notifyDataSetChanged();
        EventBus.getDefault().post(new MakeRefreshEvent());
    }

    private void remove(RecentImageEntity entity) {
        new File(entity.getFilePath()).delete();
        DataManager.deleteRecentCartoonImage(entity.getFilePath());
        datas.remove(entity);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ms_item_recent_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecentImageEntity entity = datas.get(position);
        // Decoded on every bind. For a 1280×720 file the sample goes 1, 2, 4, 8 and stops at 8,
        // because 1280 / 8 = 160 is not above THUMB_SIDE. A missing file yields null, which leaves
        // the thumbnail empty.
        holder.ivThumb.setImageBitmap(BaseUtil.decodeImage(entity.getFilePath(), THUMB_SIDE));
        holder.tvName.setText(entity.getName());
        holder.tvShare.setVisibility(editing ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(editing ? View.GONE : View.VISIBLE);
        holder.cbSelect.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked; otherwise a recycled holder's old listener
        // would fire and change the selection of the entity it was last bound to.
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(selectedList.contains(entity));
        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedList.add(entity);
            } else {
                selectedList.remove(entity);
            }
            if (onClickListener != null) {
                onClickListener.onSelect();
            }
        });
        // A row tap toggles the check box only in edit mode; passing null removes a listener left
        // over from an earlier bind.
        holder.itemView.setOnClickListener(editing ? v -> holder.cbSelect.toggle() : null);
        holder.tvShare.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onShare(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> new MakeFailDialog(context).setDes("确定删除该图片？").setConfirmText("删除").setCancelText("取消")
                .setOnDialogItemClickListener(which -> {
                    // The position is read when the dialog is answered, because rows may have
                    // moved since this bind. NO_POSITION means the row is gone, and then nothing
                    // is deleted; only a which of 1 deletes.
                    int pos = holder.getAdapterPosition();
                    if (which == 1 && pos != RecyclerView.NO_POSITION) {
                        remove(datas.get(pos));
                        // Only this row is animated out; the rows after it shift down by one.
                        notifyItemRemoved(pos);
                        if (onClickListener != null) {
                            onClickListener.onDelete(pos);
                        }
                        EventBus.getDefault().post(new MakeRefreshEvent());
                    }
                }).show());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvName, tvShare, tvDelete;
        final CheckBox cbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            tvName = itemView.findViewById(R.id.tvName);
            tvShare = itemView.findViewById(R.id.tvRowShare);
            tvDelete = itemView.findViewById(R.id.tvRowDelete);
            cbSelect = itemView.findViewById(R.id.cbSelect);
        }
    }

    public interface OnClickListener {
        void onSelect();

        void onShare(int position);

        void onDelete(int position);
    }
}
