/*
 * Shows class albums as cards with a cover, photo count, creator name and avatar, time, title and
 * like count, and lets the user like an album. A tap on the heart or its row goes to MyZanClick,
 * which animates and checks the icon, then calls zan. zan marks the album liked and posts its id;
 * on success, changeZanNum adds one to the count and updates the number on screen. The haszan flag
 * on each Album is the shared state that turns away repeat taps. A tap on the count opens the list
 * of people who liked the album, and a tap on the card goes to the item click listener.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.userinfo.AlbumZanActivity;
import com.renroria.bbparent.model.Album;
import com.renroria.bbparent.view.zan.ZanIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapterNew extends CommonRecyclerAdapter<Album> {

    private static final int NORMAL = 3;
    private static final int EMPTY = 4;
    /**
     * Avatar side in pixels, 34dp converted in the constructor, used to request a resized avatar
     * URL.
     */
    private int headerWidth = 0;
    private String uid;

    public AlbumAdapterNew(Context mContext, List<Album> mDatas, int width, int height, String uid) {
        super(mContext, mDatas);
        this.uid = uid;
        this.width = width;
        this.height = height;
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 34);
    }

    private int width, height;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every view type inflates the same card, so onBind always receives a NormalHolder here.
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_normal_new, parent, false));
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int realPosition, final Album data) {
        // Null entries are skipped: nothing is bound and no listeners are attached.
        if (data == null)
            return;

        // Listeners are recreated on every bind because holders are recycled; each new listener
        // captures the album bound at that moment.
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).zan.setOnClickListener(new MyZanClick(holder, data));
            ((NormalHolder) holder).llZan.setOnClickListener(new MyZanClick(holder, data));
            ((NormalHolder) holder).tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviourUtils.track("album_list_like");
                    if (data == null || mContext == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AlbumZanActivity.class);
                    // The likers screen gets the album id and its class id as extras.
                    intent.putExtra("albumId", data.ci_id);
                    intent.putExtra("class_id", data.cc_class);
                    mContext.startActivity(intent);
                }
            });
            fillNormalData((NormalHolder) holder, data);
        }
        // Card taps pass the bound position and album to the listener held by the base adapter, if
        // one is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
    }

    /**
     * Albums with an empty id are ignored; otherwise the id is posted as ci_id to the like
     * endpoint.
     */
    private void zan(final RecyclerView.ViewHolder holder, final Album entity) {
        if (entity == null || TextUtils.isEmpty(entity.ci_id))
            return;

        // The album is flagged as liked before the response arrives, so MyZanClick ignores further
        // taps while the post is pending.
        entity.haszan = 1;
        Map<String, String> params = new HashMap<>();
        params.put("ci_id", entity.ci_id);
        HttpApiUtils.post("v1/api/classimg/zan", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String msg) {
                changeZanNum(entity, holder);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t, ProxyInfo protocolInfo) {
                // On failure a toast is shown and the album can be liked again; the checked icon
                // set in MyZanClick is not reset.
                entity.haszan = 0;
                ToastUtils.showIconCenter(R.drawable.wrong_toast, strMsg);
            }
        });
    }

    /**
     * Runs under the adapter's lock and adds exactly one, so a count of 7 becomes 8. The text goes
     * to the holder captured at click time.
     */
    private synchronized void changeZanNum(Album entity, RecyclerView.ViewHolder holder) {
        entity.ci_zannum += 1;
        entity.haszan = 1;
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).tv_num.setText(entity.ci_zannum + "");
        }
    }

    /**
     * One instance per clickable view per bind, holding that bind's album and holder.
     */
    private class MyZanClick implements View.OnClickListener {
        private Album entity;
        private RecyclerView.ViewHolder holder;

        public MyZanClick(RecyclerView.ViewHolder holder, Album entity) {
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A flag of 1 means the album is already liked or a request is in flight, so the count
            // rises at most once per successful post.
            if (entity.haszan == 1) {
                return;
            }
            if (holder instanceof NormalHolder) {
                ((NormalHolder) holder).zan.zanAnimation();
                ((NormalHolder) holder).zan.setChecked(true);
            }
            zan(holder, entity);
        }
    }

    private void fillNormalData(NormalHolder holder, Album item) {
        holder.tv_time.setText(TimeUtils.getExactlyTimeNoYearLong(item.ci_time));
        holder.tv_title.setText(item.ci_content);
        holder.tv_num.setText(String.valueOf(item.ci_zannum));
        // The icon is set from the flag on every bind, so a recycled card does not keep the
        // previous album's checked state.
        holder.zan.setChecked(item.haszan == 1);

        // Without a cover URL, the default image resource is loaded instead.
        if (!TextUtils.isEmpty(item.coverurl)) {
            ImageFetcher.loadImage(item.coverurl, holder.photo, R.drawable.default_image, DensityUtils.dp2px(BaseApplication.getInstance(), 12));
        } else {
            ImageFetcher.loadReouce(R.drawable.default_image, holder.photo, DensityUtils.dp2px(BaseApplication.getInstance(), 12));
        }
        // Photo count followed by its unit character.
        holder.tv_photo_num.setText(item.ci_filenum + "张");

        if (item.creater != null) {
            // With no subject only the real name is shown; otherwise a subject X and name Y read
            // as "X老师(Y)".
            if (TextUtils.isEmpty(item.creater.subject)) {
                holder.tv_name.setText(item.creater.realname);
            } else {
                holder.tv_name.setText(String.format("%s老师(%s)", item.creater.subject, item.creater.realname));
            }
            HhixLog.e("covey: "+CalculateImageSize.getImageConvery(item.creater.avatar, headerWidth, headerWidth));
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(item.creater.avatar, headerWidth, headerWidth), holder.iv_head, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 17));
            if (TextUtils.equals(item.creater.uid, uid)) {
            }
        } else {
            // With no creator, both name and time show "- -", overwriting the time set at the top.
            ImageFetcher.loadReouce(R.drawable.head_default_circle, holder.iv_head, DensityUtils.dp2px(BaseApplication.getInstance(), 17));
            holder.tv_name.setText("- -");
            holder.tv_time.setText("- -");
        }
    }

    /**
     * 常规item
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private ZanIconView zan;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_title;
        /**
         * Shows the like count and also opens the likers screen when tapped.
         */
        private TextView tv_num;
        private ImageView photo;
        private TextView tv_photo_num;
        /**
         * Row around the heart; taps here also go to MyZanClick.
         */
        private LinearLayout llZan;

        public NormalHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            zan = (ZanIconView) itemView.findViewById(R.id.zan);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            tv_photo_num = (TextView) itemView.findViewById(R.id.tv_photo_num);
            llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        }
    }

}
