/*
 * Click handler that SingleLineAdapter attaches to a sticker it creates. A tap hides every
 * sticker's controls and shows this sticker's controls and the bottom toolbar. It also makes the
 * sticker the activity's current one and refreshes the highlights in both lists.
 */
package com.demo.example.photoedit.activity;

import android.view.View;

import com.demo.example.photoedit.utils.ImageSticker;

class SingleLineItemClickListener implements View.OnClickListener {
    StickerOperationActivity activity;
    StickerOperationActivity.SingleLineAdapter adapter;
    ImageSticker sticker;

    @Override
    public void onClick(View v) {
        activity.disableall();
        sticker.visiball();
        activity.bottomStickerLayout.setVisibility(View.VISIBLE);
        activity.currentSticker = sticker;
        activity.currentPath = sticker.getPath();
        activity.currentColor = sticker.getsColor();
        activity.colorAdapter.notifyDataSetChanged();
        activity.selectedPath = activity.currentPath;
        adapter.notifyDataSetChanged();
    }
}
