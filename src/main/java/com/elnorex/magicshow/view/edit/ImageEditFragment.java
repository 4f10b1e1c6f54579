package com.elnorex.magicshow.view.edit;

import androidx.fragment.app.Fragment;

import com.elnorex.magicshow.event.MakeRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the editor's bottom panels. A panel calls doFinishAction() when its action is done.
 */
public abstract class ImageEditFragment extends Fragment {

    /**
     * A panel that changed the image has the image lists reloaded.
     */
    protected void doFinishAction() {
        // A panel that changed nothing posts no event, so the lists reload only after a real
        // change.
        if (isChanged()) {
            EventBus.getDefault().post(new MakeRefreshEvent());
        }
    }

    /**
     * Whether this panel changed the shown image.
     */
    protected abstract boolean isChanged();
}
