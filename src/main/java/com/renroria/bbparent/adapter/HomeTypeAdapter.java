/*
 * Binds a list of HomeBean records to two kinds of RecyclerView rows: a feed card for
 * announcements and a banner card for records whose ann_type is 7. getItemViewType picks the kind,
 * onCreate inflates the matching holder, and onBind fills it. For cards that are not deleted and
 * whose ann_type is 1, 2, 3, 4 or 6, onBind hands the action area to a deal method. That method
 * reads the reply flag, operational_steps, the getStatus result or the clock-in extension to
 * choose the prompt text, the button and which listener a tap reaches. Taps leave through two
 * listeners: the inherited mListener for opening an item, and IHandleListener for handle, delete
 * and hide actions. Both may be unset and are checked for null at every tap.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.consts.Const;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.GuidePopUtil;
import com.velrorix.lib.utils.HyperLinkShareUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.views.EllipsizeTextView;
import com.renroria.bbparent.R;

import java.util.List;

import online.talberex.kim.util.TimeUtil;

/**
 * Relies on the base adapter for mDatas, mContext, mListener, getHeaderView and getRealPosition;
 * mDatas holds only data rows, so header offsets must be applied before indexing it.
 */
public class HomeTypeAdapter extends CommonRecyclerAdapter<HomeBean> {

    /**
     * Results of getStatus; callers only compare against FIX, so NORMAL and COMPLETE lead to the
     * same display.
     */
    private static final int NORMAL = 0;
    private static final int FIX = 1;
    private static final int COMPLETE = 2;
    /**
     * Receives action taps; it stays null until setHandleListener is called, and taps that reach a
     * null listener are ignored.
     */
    private IHandleListener handleListener;
    /**
     * Banner width in pixels, screen width less 24dp, read by each AdHolder when it sizes its
     * banner image.
     */
    private int ivBannerWidth;
    /**
     * Avatar size in pixels for 34dp, passed as both width and height when the feed card requests
     * its resized avatar URL.
     */
    private int headerWidth = 0;
    /**
     * View type for banner cards, returned for beans with ann_type 7 in place of the normal type
     * 1.
     */
    private static final int TYPE_AD = 11;

    /**
     * Both pixel sizes are computed once here, so every holder created later uses the screen width
     * measured at construction.
     */
    public HomeTypeAdapter(Context mContext, List<HomeBean> mDatas) {
        super(mContext, mDatas);
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 34);
        ivBannerWidth = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 24));
    }

    @Override
    public int getItemViewType(int position) {
        // Only a base type of 1 is refined by reading the bean; any other value from the base
        // class passes through unchanged.
        int type = super.getItemViewType(position);
        if (type != 1) {
            return type;
        }
        // A header view takes one adapter position ahead of the data, so the data index is one
        // less: with a header, position 3 reads mDatas.get(2); without one, it reads
        // mDatas.get(3).
        int f = getHeaderView() == null ? 0 : 1;
        HomeBean bean = mDatas.get(position - f);
        if (bean.ann_type == 7) {
            return TYPE_AD;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Type 1 gets the feed card layout; every other type that reaches this method, including
        // TYPE_AD, gets the banner card layout.
        return viewType == 1 ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type, parent, false)) :
                new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hd, final int position, final HomeBean bean) {
        // The holder's class, not the bean, picks the branch, so the bean must agree with the type
        // getItemViewType chose for this position.
        if (hd instanceof ViewHolder) {
            // A null bean returns before any view is touched, which also skips the whole-row click
            // listener set at the end of this method.
            if (bean == null) {
                return;
            }
            final ViewHolder holder = (ViewHolder) hd;

            // Without a title the card shows the send time followed by the bean's tag; type 1
            // inserts 班级 between the two.
            if (!TextUtils.isEmpty(bean.ann_title)) {
                holder.tvTitle.setText(bean.ann_title);
            } else {
                if (bean.ann_type == 1) {
                    holder.tvTitle.setText(TimeUtils.getExactlyTime(bean.ann_sendtime) + " 班级" + bean.getTag());
                } else {
                    holder.tvTitle.setText(TimeUtils.getExactlyTime(bean.ann_sendtime) + " " + bean.getTag());
                }
            }

            //类型
            if (bean.ann_type == 1) {
                // Only types 1, 2, 3, 4 and 6 set a label here. The TYPE_MESSAGE indices do not
                // follow the type numbers: type 4 reads index 12 and type 6 reads index 9.
                holder.tvType.setText(String.format("发布了%s", Const.TYPE_MESSAGE[0]));
            } else if (bean.ann_type == 2) {
                holder.tvType.setText(String.format("发布了%s", Const.TYPE_MESSAGE[1]));
            } else if (bean.ann_type == 3) {
                holder.tvType.setText(String.format("发布了%s", Const.TYPE_MESSAGE[2]));
            } else if (bean.ann_type == 4) {
                holder.tvType.setText(String.format("发布了%s", Const.TYPE_MESSAGE[12]));
            } else if (bean.ann_type == 6) {
                holder.tvType.setText(String.format("发布了%s", Const.TYPE_MESSAGE[9]));
            }

            // ann_sendtime is multiplied by 1000 to give milliseconds, and the long literal keeps
            // the product in long arithmetic; the banner card formats its time the same way.
            String content = TimeUtil.getFormatDate(mContext, bean.ann_sendtime * 1000L, false, true, "yyyy-MM-dd", "MM-dd");
            holder.tvTime.setText(content);
            //头像
            if (bean.user != null) {
                // The avatar URL is first rewritten by CalculateImageSize for a headerWidth
                // square, and head_default_circle is passed to the loader, the same drawable the
                // else branch sets directly.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(bean.user.avatar, headerWidth , headerWidth),holder.ivAvatar,R.drawable.head_default_circle,DensityUtils.dp2px(mContext,17));
                String name = bean.user.name == null ? "" : bean.user.name;
                // The publisher line is the subject plus the str_teacher string, then the name in
                // brackets; with a null subject and a null name it reads "()".
                String sub = bean.user.subject == null ? "" : bean.user.subject + StringUtils.getString(R.string.str_teacher);
                holder.tvPublisher.setText(sub + "(" + name + ")");
            } else {
                holder.ivAvatar.setImageResource(R.drawable.head_default_circle);
                holder.tvPublisher.setText("");
            }

            // Status 3 cards show only the delete box. The content and action areas are hidden,
            // and the delete tap is passed to onDelete with this bean.
            if (bean.ann_status == 3) {
                holder.llContentBox.setVisibility(View.GONE);
                holder.llHandleBox.setVisibility(View.GONE);
                holder.llDeleteBox.setVisibility(View.VISIBLE);
                holder.tvDelete.setOnClickListener(view -> {
                    if (handleListener != null) {
                        handleListener.onDelete(bean);
                    }
                });

            } else {
                holder.tvContent.setText(bean.ann_content);

                if (bean.ann_status != 3) {
                    // Links tapped in the content open HyperWebViewActivity, with the tapped link
                    // passed as the web_url extra.
                    HyperLinkShareUtils.interceptHyperLink(holder.tvContent, hyperUrl -> {
                        Intent intent = new Intent(mContext, HyperWebViewActivity.class);
                        intent.putExtra("web_url", hyperUrl);
                        mContext.startActivity(intent);
                    });
                } else {
                    HyperLinkShareUtils.interceptHyperLink(holder.tvContent, null);
                }

                // Content taps report the position captured at bind time, the same as the
                // whole-row click below.
                holder.tvContent.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(position, bean);
                    }
                });

                // ann_autocon 1 hides only the text body; the title, image and action area are
                // still bound.
                holder.tvContent.setVisibility(bean.ann_autocon == 1 ? View.GONE : View.VISIBLE);
                //图片
                if (bean.ann_type == 3) {
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.rlImageBox.setVisibility(View.VISIBLE);
                    // 调查问卷
                    ImageFetcher.loadReouce(R.drawable.home_img_research, holder.ivImage,DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                } else if (bean.ann_type == 6) {
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.rlImageBox.setVisibility(View.VISIBLE);
                    // 成绩单
                    ImageFetcher.loadReouce(R.drawable.home_img_transcript, holder.ivImage,DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                } else {
                    String imageUrl = null;
                    NoticeDetailEntity.FilesBean image = null;
                    // Files are scanned in order, and only the first image or video is kept: a
                    // video contributes its thumbnail URL, and an image contributes its own URL.
                    if (bean.files != null && !bean.files.isEmpty()) {
                        for (NoticeDetailEntity.FilesBean filesBean : bean.files) {

                            if (filesBean.isImageOrVideo()) {
                                image = filesBean;
                                imageUrl = filesBean.isVideo() ? filesBean.annf_thumb : filesBean.annf_url;
                                break;
                            }
                        }
                    }

                    //这里是展示首张图片
                    if (imageUrl != null) {
                        // A non-null imageUrl means the loop set image, so the image.isVideo calls
                        // below never see null.
                        holder.rlImageBox.setVisibility(View.VISIBLE);
                        int maxWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 100);
                        int maxHeight = DensityUtils.dp2px(BaseApplication.getInstance(), 76);
                        // Video thumbnails load as given, while image URLs are first rewritten by
                        // CalculateImageSize for a 100dp by 76dp bound.
                        if(image.isVideo()) {
                            ImageFetcher.loadImage(imageUrl, holder.ivImage, R.drawable.default_image_4_3, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                        } else {
                            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(imageUrl, maxWidth, maxHeight), holder.ivImage, R.drawable.default_image_4_3, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                        }
                        holder.ivPlay.setVisibility(image.isVideo() ? View.VISIBLE : View.GONE);
                    } else {
                        // With no image or video, both the image box and the play icon are hidden,
                        // so a recycled row drops the previous card's picture.
                        holder.ivPlay.setVisibility(View.GONE);
                        holder.rlImageBox.setVisibility(View.GONE);
                    }
                }

                // These are set after the delete branch because holders are recycled; a row that
                // last showed a deleted card would otherwise keep its content hidden and its
                // delete box showing.
                holder.llContentBox.setVisibility(View.VISIBLE);
                holder.llDeleteBox.setVisibility(View.GONE);

                //处理状态
                if (bean.ann_type == 1) {
                    // Types with no deal method, such as 5, fall to the last branch and hide the
                    // action area.
                    dealNoticeData(bean, holder);
                } else if (bean.ann_type == 2) {
                    dealTaskData(bean, holder);
                } else if (bean.ann_type == 3) {
                    dealSurveyData(bean, holder);
                } else if (bean.ann_type == 4) {
                    dealClockInData(position, bean, holder);
                } else if (bean.ann_type == 6) {
                    dealScoreData(bean, holder);
                } else {
                    holder.llHandleBox.setVisibility(View.GONE);
                }
            }
        } else if (hd instanceof AdHolder) {
            final AdHolder holder = (AdHolder) hd;
            // The banner card loads the avatar URL without resizing and shows the name as it is.
            if (bean.user != null) {
                ImageFetcher.loadImage(bean.user.avatar, holder.iv_head,R.drawable.head_default_circle,DensityUtils.dp2px(mContext,17));
                holder.tv_name.setText(bean.user.name);
            } else {
                holder.iv_head.setImageResource(R.drawable.head_default_circle);
                holder.tv_name.setText("");
            }

            // Without ext_banner, the default_image_3_1 drawable fills the banner slot, so a
            // recycled row does not keep an older banner.
            if (bean.ext_banner != null) {
                ImageFetcher.loadImage(bean.ext_banner.image, holder.iv_banner_ad,R.drawable.default_image_3_1, DensityUtils.dp2px(mContext, 8));
            } else {
                ImageFetcher.loadReouce(R.drawable.default_image_3_1, holder.iv_banner_ad,DensityUtils.dp2px(mContext,8));
            }
            // StringUtils.getReadCount formats stu_read_count for display.
            holder.tv_count.setText(StringUtils.getReadCount(bean.stu_read_count));
            holder.tv_title.setText(bean.ann_title);
            holder.item_content.setText(bean.ann_content);
            String content = TimeUtil.getFormatDate(mContext, bean.ann_sendtime * 1000L, false, true, "yyyy-MM-dd", "MM-dd");
            // The time is followed by two spaces and 发布.
            holder.tv_time.setText(content + "  发布");
            // Tapping the ad tag opens a popup anchored to the tag, aligned right, with -10dp and
            // 0 as offsets. The listener handed to the popup calls onHide for this bean.
            holder.tv_tag_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuidePopUtil.showHidePopWindow(mContext, holder.tv_tag_ad, false, GuidePopUtil.PopAlign.RIGHT,
                            DensityUtils.dp2px(mContext, -10), 0, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (handleListener != null) {
                                        handleListener.onHide(bean);
                                    }
                                }
                            });
                }
            });
        }

        // Every bound row gets a whole-row click that reports the position captured at bind time.
        // The action buttons in the deal methods pass getRealPosition(holder) instead.
        hd.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(position, bean);
            }
        });
    }

    /**
     * Notices without a required reply (ann_reply not 1) prompt the reader to view until
     * operational_steps is 1, and the button opens the item. Notices that need a reply prompt for
     * a choice until operational_steps is 2, and the button goes to onHandle. Once the matching
     * step is reached, the action area is hidden.
     */
    private void dealNoticeData(HomeBean bean, ViewHolder holder) {
        if (bean.ann_reply != 1) {
            if (bean.operational_steps != 1) {
                holder.tvHandleInfo.setText("这条通知你还没有查看");
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("查看");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(getRealPosition(holder), bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else {
                holder.llHandleBox.setVisibility(View.GONE);
            }
        } else {
            if (bean.operational_steps != 2) {
                holder.tvHandleInfo.setText("这条通知你还没有选择回执");
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("去选择");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (handleListener != null) {
                        handleListener.onHandle(bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else {
                holder.llHandleBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No-reply tasks follow the notice pattern. Tasks with a reply show the deadline from
     * ann_fixtime in seconds and offer 去作答 through onHandle; the area hides once operational_steps
     * is 2 or getStatus returns FIX.
     */
    private void dealTaskData(HomeBean bean, ViewHolder holder) {
        if (bean.ann_reply != 1) {
            if (bean.operational_steps != 1) {
                holder.tvHandleInfo.setText("这条教学拓展你还没有查看");
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("查看");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(getRealPosition(holder), bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else {
                holder.llHandleBox.setVisibility(View.GONE);
            }
        } else {
            //未操作且未过期
            if (bean.operational_steps != 2 && getStatus(bean) != FIX) {
                holder.tvHandleInfo.setText(String.format("截止时间 %s", TimeUtil.getFormatDate(bean.ann_fixtime * 1000L)));
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("去作答");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (handleListener != null) {
                        handleListener.onHandle(bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else {
                holder.llHandleBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Surveys hide the action area once submitted (operational_steps 2) or when getStatus returns
     * FIX. Otherwise they show a deadline or a generic prompt and always offer 去填写 through
     * onHandle.
     */
    private void dealSurveyData(HomeBean bean, ViewHolder holder) {
        //过期或已提交
        if (bean.operational_steps == 2 || getStatus(bean) == FIX) {
            holder.llHandleBox.setVisibility(View.GONE);
        } else {
            // A deadline of zero or less counts as none, so the generic prompt replaces a date.
            if (bean.ann_fixtime <= 0) {
                holder.tvHandleInfo.setText("你还没有填写调查问卷");
            } else {
                holder.tvHandleInfo.setText(String.format("截止时间 %s", TimeUtil.getFormatDate(bean.ann_fixtime * 1000L)));
            }

            holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

            holder.tvHandle.setText("去填写");
            holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
            holder.tvHandle.setVisibility(View.VISIBLE);
            holder.tvHandle.setOnClickListener(view -> {
                if (handleListener != null) {
                    handleListener.onHandle(bean);
                }
            });
            holder.llHandleBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clock-in cards are driven only by ext_clock.conduct_code, and without ext_clock the area is
     * hidden. Codes 0, 2 and 4 show text with no button, 1 offers 去打卡 to onHandle, 3 shows a
     * pressed-style button that opens the item, and 5 hides the area. Progress text fills call_num
     * over all_num; for example, 3 and 10 give 打卡活动进行至 3/10次. Codes outside 0 to 5 change no view.
     */
    private void dealClockInData(int position, HomeBean bean, ViewHolder holder) {
        if (bean.ext_clock != null) {
            if (bean.ext_clock.conduct_code == 0) {
                //未开始
                holder.tvHandleInfo.setText("打卡时间未到");
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_3));

                holder.tvHandle.setVisibility(View.GONE);
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else if (bean.ext_clock.conduct_code == 1) {
                //进行中
                holder.tvHandleInfo.setText(String.format("打卡活动进行至 %d/%d次", bean.ext_clock.call_num, bean.ext_clock.all_num));
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("去打卡");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (handleListener != null) {
                        handleListener.onHandle(bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else if (bean.ext_clock.conduct_code == 2) {
                //打卡结束
                holder.tvHandleInfo.setText(String.format("打卡活动进行至 %d/%d次", bean.ext_clock.call_num, bean.ext_clock.all_num));
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));
                holder.tvHandle.setVisibility(View.GONE);
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else if (bean.ext_clock.conduct_code == 3) {
                //已完成
                holder.tvHandleInfo.setText(String.format("打卡活动进行至 %d/%d次", bean.ext_clock.call_num, bean.ext_clock.all_num));
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

                holder.tvHandle.setText("已打卡");
                holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary_pressed);
                holder.tvHandle.setVisibility(View.VISIBLE);
                holder.tvHandle.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(getRealPosition(holder), bean);
                    }
                });
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else if (bean.ext_clock.conduct_code == 4) {
                //本次打卡时间未到
                holder.tvHandleInfo.setText(String.format("第%d/%d次打卡时间未到", bean.ext_clock.call_num, bean.ext_clock.all_num));
                holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));
                holder.tvHandle.setVisibility(View.GONE);
                holder.llHandleBox.setVisibility(View.VISIBLE);
            } else if (bean.ext_clock.conduct_code == 5) {
                //没有打卡按钮
                holder.llHandleBox.setVisibility(View.GONE);
            }
        } else {
            holder.llHandleBox.setVisibility(View.GONE);
        }
    }

    /**
     * Score cards prompt the reader to view until operational_steps is 1, and their button opens
     * the item instead of calling onHandle.
     */
    private void dealScoreData(HomeBean bean, ViewHolder holder) {
        if (bean.operational_steps != 1) {
            holder.tvHandleInfo.setText("这条成绩单你还没有查看");
            holder.tvHandleInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_2));

            holder.tvHandle.setText("查看");
            holder.tvHandle.setBackgroundResource(R.drawable.shape_round_primary);
            holder.tvHandle.setVisibility(View.VISIBLE);
            holder.tvHandle.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(getRealPosition(holder), bean);
                }
            });
            holder.llHandleBox.setVisibility(View.VISIBLE);
        } else {
            holder.llHandleBox.setVisibility(View.GONE);
        }
    }

    /**
     * over 1 always gives FIX. Otherwise the finished count is ann_replynum when a reply is
     * required and ann_readnum when it is not, and it must equal ann_stunum exactly for COMPLETE:
     * replies 30 of 30 give COMPLETE, reads 12 of 30 give NORMAL.
     */
    private int getStatus(HomeBean bean) {
        int status;
        if (bean.over == 1) {
            status = FIX;
        } else {
            int finishCount = bean.ann_reply == 1 ? bean.ann_replynum : bean.ann_readnum;
            status = finishCount == bean.ann_stunum ? COMPLETE : NORMAL;
        }
        return status;
    }

    /**
     * The click lambdas read this field when tapped, so a new listener also serves rows that are
     * already bound.
     */
    public void setHandleListener(IHandleListener handleListener) {
        this.handleListener = handleListener;
    }

    /**
     * onHandle comes from the 去选择, 去作答, 去填写 and 去打卡 buttons, onDelete from a deleted card's delete
     * view, and onHide from the ad tag popup.
     */
    public interface IHandleListener {
        //处理
        void onHandle(HomeBean bean);

        //删除
        void onDelete(HomeBean bean);

        //隐藏
        void onHide(HomeBean bean);
    }

    /**
     * Feed card holder with three regions (content, delete and action box) whose visibility onBind
     * sets on each bind; tvPublisher is bound to the tv_name id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivAvatar;
        TextView tvPublisher;
        TextView tvTime;
        TextView tvType;

        LinearLayout llContentBox;
        EllipsizeTextView tvContent;
        RelativeLayout rlImageBox;
        ImageView ivImage;
        ImageView ivPlay;

        LinearLayout llDeleteBox;
        TextView tvDelete;

        LinearLayout llHandleBox;
        TextView tvHandleInfo;
        TextView tvHandle;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvPublisher = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvType = (TextView) view.findViewById(R.id.tv_type);

            llContentBox = (LinearLayout) view.findViewById(R.id.ll_content_box);
            tvContent = (EllipsizeTextView) view.findViewById(R.id.tv_content);
            rlImageBox = (RelativeLayout) view.findViewById(R.id.rl_image_box);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);

            llDeleteBox = (LinearLayout) view.findViewById(R.id.ll_delete_box);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);

            llHandleBox = (LinearLayout) view.findViewById(R.id.ll_handle_box);
            tvHandleInfo = (TextView) view.findViewById(R.id.tv_handle_info);
            tvHandle = (TextView) view.findViewById(R.id.tv_handle);
        }
    }

    /**
     * Declared non-static so the constructor can read ivBannerWidth; the banner is sized once per
     * holder rather than on each bind.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_tag_ad;
        public TextView tv_title;
        public EllipsizeTextView item_content;
        public ImageView iv_banner_ad;
        public TextView tv_hide;
        public TextView tv_time;
        public TextView tv_count;
        public TextView tv_top;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_tag_ad = (TextView) itemView.findViewById(R.id.tv_tag_ad);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            item_content = (EllipsizeTextView) itemView.findViewById(R.id.item_content);
            iv_banner_ad = (ImageView) itemView.findViewById(R.id.iv_banner_ad);
            tv_hide = (TextView) itemView.findViewById(R.id.tv_hide);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);

            ViewGroup.LayoutParams params = iv_banner_ad.getLayoutParams();
            params.width = ivBannerWidth;
            // The height is 0.312 of the width, truncated by the cast: a 1000px wide banner is
            // 312px tall.
            params.height = (int) (params.width * 0.312f);
            iv_banner_ad.setLayoutParams(params);
        }
    }
}
