package com.elnorex.magicshow.common.iface;

import com.elnorex.magicshow.common.entity.MagicShowResultEntity;

/**
 * Told by the editor when a cartoon has been made and saved.
 */
public interface ImageEditCallBack {
    void onCompentFinished(MagicShowResultEntity magicShowResultEntity);
}
