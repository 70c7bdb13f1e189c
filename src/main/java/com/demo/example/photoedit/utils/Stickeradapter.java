/*
 * Lays out a grid of count stickers from one category. Position p shows the asset "(p+1).png" from
 * the hair or the add-on folder, loaded by Glide from its android_asset URI. A tap sends that same
 * asset path to the hosting context, which must implement Click.
 */
package com.demo.example.photoedit.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galdera.example.R;

/**
 * The sticker grid of one category; the stickers are "1.png" to "N.png" in its asset folder, and a
 * tap hands the sticker's asset path to the screen.
 */
public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.ViewHolderClass> {

    public interface Click {
        void tap(String path);
    }

    private final Context context;
    private final String category;
    private final int count;
    private final int stickerType;

    public Stickeradapter(Context context, String category, int count, int stickerType) {
        this.context = context;
        this.category = category;
        this.count = count;
        this.stickerType = stickerType;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderClass((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        // Positions start at 0 and files start at 1, so position 0 of category "beard" with an
        // add-on type gives "4Addons/beard/1.png". Any type other than STICKER_TYPE_HAIR uses the
        // add-on folder.
        String path = (stickerType == Const.STICKER_TYPE_HAIR ? "2Stickers/" : "4Addons/") + category + "/" + (position + 1) + ".png";
        Glide.with(context.getApplicationContext()).load(Uri.parse("file:///android_asset/" + path)).into(holder.stickerImage);
        // The context is cast to Click on each tap, so a host that does not implement it fails
        // with ClassCastException at that moment.
        holder.stickerImage.setOnClickListener(v -> ((Click) context).tap(path));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class ViewHolderClass extends RecyclerView.ViewHolder {
        ImageView stickerImage;

        ViewHolderClass(ImageView itemView) {
            super(itemView);
            stickerImage = itemView;
        }
    }
}
