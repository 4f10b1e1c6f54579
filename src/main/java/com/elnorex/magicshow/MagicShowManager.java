package com.elnorex.magicshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnorex.magicshow.activity.ImageEditActivity;
import com.elnorex.magicshow.common.entity.MagicShowResultEntity;
import com.elnorex.magicshow.common.iface.ImageEditCallBack;

/**
 * Opens the photo-to-cartoon editor (ImageEditActivity) and holds the caller's callback until the
 * editor has made a cartoon.
 */
public class MagicShowManager {
    private static final MagicShowManager INSTANCE = new MagicShowManager();
    /**
     * Only one callback is held at a time: a new openEdit replaces the previous caller's callback.
     */
    private ImageEditCallBack callBack;

    public static MagicShowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Edits the photo at path. With takePhoto the camera first takes the photo (into path, or into
     * a new file of the output folder when path is null).
     */
    public void openEdit(Context context, String path, boolean takePhoto, ImageEditCallBack callBack) {
        // Kept until release; ImageEditActivity calls release once it is finishing.
        this.callBack = callBack;
        Intent intent = new Intent(context, ImageEditActivity.class)
                .putExtra(ImageEditActivity.EXTRA_PATH, path)
                .putExtra(ImageEditActivity.EXTRA_TAKE_PHOTO, takePhoto);
        // A non-Activity context can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openEdit(Activity activity, String path, ImageEditCallBack callBack) {
        openEdit(activity, path, false, callBack);
    }

    public void openCameraAndEdit(Context context, ImageEditCallBack callBack) {
        openEdit(context, null, true, callBack);
    }

    /**
     * Called by the editor with the saved cartoon.
     */
    public void onCompentFinished(MagicShowResultEntity entity) {
        // Null before any openEdit or after release; the result is then dropped.
        if (callBack != null) {
            callBack.onCompentFinished(entity);
        }
    }

    /**
     * Called when the editor closes, so the caller is not kept alive by its callback.
     */
    public void release() {
        // Drops the only reference this singleton holds to the caller.
        callBack = null;
    }
}
