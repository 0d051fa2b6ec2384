/*
 * Renders message cards with a title, sender, time, content, a type icon, an optional picture
 * grid, a praise count with the names of those who praised, and root replies with their
 * sub-replies. getView fills a recycled row through the ViewHolder kept as its tag. The refresh
 * methods take a row that getView has already bound and update one part of it through that same
 * holder. Every click handler first passes the clicked view to activity.getIsClick, and when that
 * returns false it only resets the activity's hide-event coordinates to null. Praise toggles are
 * stored as hideDataService records, and the count shown is always re-read from
 * messageService.getUpsMaps.
 */
package com.xh.teacher.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.MessageListActivity;
import com.xh.teacher.activity.MessagePictureActivity;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.service.IHideDataService;
import com.xh.teacher.service.IMessageService;
import com.xh.teacher.service.impl.HideDataServiceImpl;
import com.xh.teacher.service.impl.MessageServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListAdapter extends ArrayAdapter<Message> {

    private MessageListActivity activity;
    private IMessageService messageService;
    private IHideDataService hideDataService;
    /**
     * Read once, when the adapter is created; every creator-ID comparison below uses this
     * instance.
     */
    private User user = GlobalValue.ins().getUser();
    private BitmapUtils bitmapUtils;


    public MessageListAdapter(MessageListActivity context, int resource, List<Message> objects) {
        super(context, resource, objects);
        messageService = new MessageServiceImpl(context);
        hideDataService = new HideDataServiceImpl(context);
        this.activity = context;
        bitmapUtils = new BitmapUtils(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a new row is inflated and has its children looked up. A recycled row reuses the
        // holder stored as its tag, and the refresh methods cast that same tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_message_list, null);

            viewHolder = new ViewHolder();
            viewHolder.ll_message_base = (LinearLayout) convertView.findViewById(R.id.ll_message_base);
            viewHolder.ll_message_title = (LinearLayout) convertView.findViewById(R.id.ll_message_title);
            viewHolder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            viewHolder.iv_warning = (ImageView) convertView.findViewById(R.id.iv_warning);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_message_ishidden = (TextView) convertView.findViewById(R.id.tv_message_ishidden);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.gv_message_album = (MyGridView) convertView.findViewById(R.id.gv_message_album);
            viewHolder.ll_messgage_album = (LinearLayout) convertView.findViewById(R.id.ll_messgage_album);
            viewHolder.ll_album_space = (LinearLayout) convertView.findViewById(R.id.ll_album_space);
            viewHolder.ll_message_comment = (LinearLayout) convertView.findViewById(R.id.ll_message_comment);
            viewHolder.tv_creator_name = (TextView) convertView.findViewById(R.id.tv_creator_name);
            viewHolder.ll_msg_comment = (LinearLayout) convertView.findViewById(R.id.ll_msg_comment);
            viewHolder.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count);
            viewHolder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
            viewHolder.tv_praise_thumlist = (TextView) convertView.findViewById(R.id.tv_praise_thumlist);
            viewHolder.ll_lv_comment = (LinearLayout) convertView.findViewById(R.id.ll_lv_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Message message = this.getItem(position);

        //显示或隐藏"已隐藏"标记
        if (!"1".equals(message.getStatus())) {
            viewHolder.tv_message_ishidden.setVisibility(View.GONE);
        } else {
            viewHolder.tv_message_ishidden.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_message_title.setText(message.getTitle());
        viewHolder.tv_creator_name.setText("来自于 " + message.getNickname());
        viewHolder.tv_message_time.setText(XhDateUtil.getMessageTime(message.getCreateTime()));
        viewHolder.tv_message_content.setText(message.getContent());

        // The icon is chosen by type code. For "2" a remote image is loaded when getImgLarge is
        // non-empty, and a default icon is used otherwise. Any other type code sets no icon, so a
        // recycled row keeps its previous one.
        if ("4".equals(message.getType())) {
            viewHolder.iv_head.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_icon_notice_atte));
        } else if ("1".equals(message.getType())) {
            viewHolder.iv_head.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_icon_notice_leave));
        } else if ("2".equals(message.getType())) {
            if (TextUtils.isEmpty(message.getImgLarge())) {
                viewHolder.iv_head.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_icon_message));
            } else {
                XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_head, "http://school.example", message.getImgLarge());
            }
        } else if ("3".equals(message.getType())) {
            viewHolder.iv_head.setImageDrawable(activity.getResources().getDrawable(R.drawable.message_icon_annoucement));
        }

        // The comment bar is hidden for type codes "4" and "1" and shown for all others.
        if ("4".equals(message.getType())) {
            viewHolder.ll_message_comment.setVisibility(View.GONE);
        } else if ("1".equals(message.getType())) {
            viewHolder.ll_message_comment.setVisibility(View.GONE);
        } else {
            viewHolder.ll_message_comment.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so gotoMessage always receives the position this
        // row was last bound to.
        viewHolder.ll_message_base.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                boolean flag = activity.getIsClick(arg0);
                if(!flag) {
                    activity.setHideEventX(null);
                    activity.setHideEventY(null);
                } else {
                    activity.gotoMessage(position);
                }
            }
        });

        //未提交时显示警告图标
        if (!"1".equals(message.getSubmitStatus())) {
            viewHolder.iv_warning.setVisibility(View.VISIBLE);
            // Passing false clears the comment, praise and praise-list listeners, so an
            // unsubmitted message cannot be replied to or praised from this row.
            initSubmitOnclickListener(message, viewHolder, false);
        } else {
            viewHolder.iv_warning.setVisibility(View.GONE);
            initSubmitOnclickListener(message, viewHolder, true);
        }

        //隐藏或显示图片
        if ("1".equals(message.getIsPic())) {//显示图片
            viewHolder.ll_messgage_album.setVisibility(View.VISIBLE);
            // The list is rebuilt on every bind so the picture viewer opens this message's images.
            // Submitted pictures get the fixed host string prefixed, while unsubmitted ones keep
            // the path as stored.
            viewHolder.picturePathList = new ArrayList<>();
            List<MessagePicture> pictureList = message.getPictureList();

            // A null picture list is treated as empty, so the grid is still shown, with no items.
            if (pictureList == null) {
                pictureList = new ArrayList<>();
            }

            for (MessagePicture messagePicture : pictureList) {
                if ("1".equals(message.getSubmitStatus())) {
                    viewHolder.picturePathList.add("http://school.example" + messagePicture.getUrlOriginal());
                } else {
                    viewHolder.picturePathList.add(messagePicture.getUrlOriginal());
                }
            }

            // Exactly four pictures give a 2×2 grid plus a spacer; any other count, even 0 or 1,
            // uses three columns.
            if (pictureList.size() == 4) {
                viewHolder.ll_album_space.setVisibility(View.VISIBLE);
                viewHolder.gv_message_album.setNumColumns(2);
            } else {
                viewHolder.ll_album_space.setVisibility(View.GONE);
                viewHolder.gv_message_album.setNumColumns(3);
            }
            AlbumGridItemImageAdapter adapter = new AlbumGridItemImageAdapter(activity, message, pictureList);
            viewHolder.gv_message_album.setAdapter(adapter);
        } else {//不显示图片
            viewHolder.ll_messgage_album.setVisibility(View.GONE);
        }

        // The listener is set even when the album is hidden. Its item position is an index into
        // picturePathList and is sent to MessagePictureActivity along with the whole list.
        viewHolder.gv_message_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean flag = activity.getIsClick(view);
                if(!flag) {
                    activity.setHideEventX(null);
                    activity.setHideEventY(null);
                } else {
                    Intent pictureIntent = new Intent(activity, MessagePictureActivity.class);
                    pictureIntent.putExtra("picture_selected_position", position);
                    pictureIntent.putStringArrayListExtra("picture_path_list", viewHolder.picturePathList);
                    activity.startActivity(pictureIntent);
                }
            }
        });

        // Praise is drawn before the replies; both read their data from messageService during this
        // bind.
        setUpsCount(message, viewHolder);

        initReplyListView(message, message.getRootReplyList(), viewHolder);

        return convertView;
    }

    /**
     * convertView must be a row returned by getView, since its tag is cast to ViewHolder. The
     * warning is hidden and the listeners are enabled without rebinding the rest of the row.
     */
    public void refreshSubmitStatus(final Message message, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        //恢复字体颜色、隐藏警告图标
        viewHolder.tv_comment_count.setTextColor(activity.getResources().getColor(R.color.message_word_blue));
        viewHolder.tv_praise_count.setTextColor(activity.getResources().getColor(R.color.message_word_blue));
        viewHolder.iv_warning.setVisibility(View.GONE);
        initSubmitOnclickListener(message, viewHolder, true);
    }

    /**
     * With isSubmit true, the praise text becomes clickable only when the message's creator ID
     * differs from the current user's. A message by the current user gets a different text color
     * and no praise listener. getCreatorId must not be null, since equals is called on it.
     */
    public void initSubmitOnclickListener(final Message message, final ViewHolder viewHolder, boolean isSubmit) {
        if (!isSubmit) {//不可用
            viewHolder.ll_msg_comment.setOnClickListener(null);
            viewHolder.tv_praise_count.setOnClickListener(null);
            viewHolder.tv_praise_thumlist.setOnClickListener(null);
        } else {//可用状态
            viewHolder.ll_msg_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = activity.getIsClick(v);
                    if(!flag) {
                        activity.setHideEventX(null);
                        activity.setHideEventY(null);
                    } else {
                        // An empty reply ID and a null target make the reply go to the message
                        // itself, not to a reply.
                        activity.toReplyMessage(message.getId(), "", null);
                    }
                }
            });

            if (!message.getCreatorId().equals(user.getId())) {//非本人发布的消息才可点赞
                viewHolder.tv_praise_count.setTextColor(0xFFC3C3C3);
                viewHolder.tv_praise_count.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean flag = activity.getIsClick(v);
                        if(!flag) {
                            activity.setHideEventX(null);
                            activity.setHideEventY(null);
                        } else {
                            upsMessage(message, viewHolder);
                        }
                    }
                });
            } else {
                viewHolder.tv_praise_count.setTextColor(0xFFF0F0F0);
                viewHolder.tv_praise_count.setOnClickListener(null);
            }

            viewHolder.tv_praise_thumlist.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = activity.getIsClick(v);
                    if(!flag) {
                        activity.setHideEventX(null);
                        activity.setHideEventY(null);
                    } else {
                        // The praise list is queried when the click happens, so it shows the
                        // records stored at that moment.
                        List<UpsMessage> upsList = messageService.queryUpsMessageList(message.getId());
                        activity.showUpsPop(upsList);
                    }
                }
            });
        }
    }

    //刷新"已隐藏"标记
    public void refreshHiddenStatus(Message message, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (!"1".equals(message.getStatus())) {
            viewHolder.tv_message_ishidden.setVisibility(View.GONE);
        } else {
            viewHolder.tv_message_ishidden.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds only the reply area of an already bound row from the given root replies.
     */
    public void refreshReply(Message message, List<ReplyMessage> rootReplyList, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        initReplyListView(message, rootReplyList, viewHolder);
    }

    /**
     * All child views are removed first because a recycled holder still holds the previous
     * message's replies. The count counts root replies only; for example, three roots with five
     * sub-replies show "(3)".
     */
    private void initReplyListView(final Message message, List<ReplyMessage> rootReplyList, ViewHolder viewHolder) {
        if(rootReplyList == null) {
            rootReplyList = new ArrayList<>();
        }
        viewHolder.tv_comment_count.setText("(" + rootReplyList.size() + ")");

        int count = viewHolder.ll_lv_comment.getChildCount();
        if(count > 0) {
            viewHolder.ll_lv_comment.removeViews(0, count);
        }

        int size = rootReplyList.size();

        if(size == 0) {
            viewHolder.ll_lv_comment.setVisibility(View.GONE);
        } else {
            viewHolder.ll_lv_comment.setVisibility(View.VISIBLE);
        }

        for(int i = 0;i < size;i++) {
            final ReplyMessage rootReply = rootReplyList.get(i);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.adapter_reply_message_list, null);

            TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            TextView tv_rootreply_ishidden = (TextView) rootView.findViewById(R.id.tv_rootreply_ishidden);
            LinearLayout ll_sub_reply = (LinearLayout) rootView.findViewById(R.id.ll_sub_reply);
            StringBuffer rootContent = new StringBuffer("");
            // Reply type "1" renders the whole line grey with a prefix and a trailing full stop.
            // Other types colour only the nickname, followed by " : " and the content. The content
            // is placed into the HTML as it is, so any markup in it is interpreted by
            // Html.fromHtml.
            if (rootReply.getReplyType().equals("1")) {//系统通知
                rootContent.append("<font color=\'"+ "#9d9d9d" +"\'"+ " size=\'"+"12"+"\'>"+"系统通知："+rootReply.getCreatorNickname() + rootReply.getContent()+ "。"+ "</font>");
            } else {
                rootContent.append("<font color=\'"+ "#26427A" +"\'"+ " size=\'"+"14"+"\'>"+rootReply.getCreatorNickname()+ "</font>");
                rootContent.append(" : " + rootReply.getContent());
            }

            CharSequence rootSequence = Html.fromHtml(rootContent.toString());
            tv_content.setText(rootSequence);
            if (!"1".equals(rootReply.getStatus())) {
                tv_rootreply_ishidden.setVisibility(View.GONE);
            } else {
                tv_rootreply_ishidden.setVisibility(View.VISIBLE);
            }
            // A root reply is clickable only when another user wrote it and its submitStatus is
            // "1"; otherwise it keeps no listener.
            if (!user.getId().equals(rootReply.getCreatorId()) && "1".equals(rootReply.getSubmitStatus())) {
                tv_content.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean flag = activity.getIsClick(v);
                        if(!flag) {
                            activity.setHideEventX(null);
                            activity.setHideEventY(null);
                        } else {
                            activity.toReplyMessage(rootReply.getMessageId(), rootReply.getId(), rootReply);
                        }
                    }
                });
            }

            // The query runs once per root reply on every rebuild; the returned list must not be
            // null, because size() is called on it.
            List<ReplyMessage> subReplyList = messageService.queryReplyMessageListByRootId(rootReply.getMessageId(), rootReply.getId());

            final int subReplySize = subReplyList.size();
            for(int j = 0;j < subReplySize;j++) {
                final ReplyMessage subReply = subReplyList.get(j);

                View subRootView = LayoutInflater.from(activity).inflate(R.layout.other_subreply, null);

                TextView text = (TextView) subRootView.findViewById(R.id.tv_content);
                TextView tv_subreply_ishidden = (TextView) subRootView.findViewById(R.id.tv_subreply_ishidden);

                if (!"1".equals(subReply.getStatus())) {
                    tv_subreply_ishidden.setVisibility(View.GONE);
                } else {
                    tv_subreply_ishidden.setVisibility(View.VISIBLE);
                }

                StringBuffer buf = new StringBuffer("");
                buf.append("<font color=\'"+ "#26427A" +"\'"+ " size=\'"+"14"+"\'>"+subReply.getCreatorNickname()+"</font>");
                buf.append(" 回复 ");
                buf.append("<font color=\'"+ "#26427A" +"\'"+ " size=\'"+"14"+"\'>"+subReply.getTargetNickname()+"</font>");
                buf.append(" : " + subReply.getContent());

                CharSequence charSequence = Html.fromHtml(buf.toString());
                text.setText(charSequence);

                if (!user.getId().equals(subReply.getCreatorId()) && "1".equals(subReply.getSubmitStatus())) {
                    text.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            boolean flag = activity.getIsClick(v);
                            if(!flag) {
                                activity.setHideEventX(null);
                                activity.setHideEventY(null);
                            } else {
                                // Replying to a sub-reply still passes the root reply's ID as the
                                // parent, with the sub-reply as the target, so the new reply stays
                                // under the same root.
                                activity.toReplyMessage(rootReply.getMessageId(), rootReply.getId(), subReply);
                            }
                        }
                    });
                }

                ll_sub_reply.addView(subRootView);
            }

            viewHolder.ll_lv_comment.addView(rootView);
            // Adds an 8-pixel-high empty TextView between root replies but not after the last one;
            // for example, three roots give five children.
            if(i < size - 1) {
                TextView tv = new TextView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8);
                tv.setLayoutParams(lp);
                viewHolder.ll_lv_comment.addView(tv);
            }
        }
    }


    /**
     * Returns "1" only when submitStatus equals "1"; any other value, including null, gives "0".
     */
    public String getIsParentSubmit(Message _message) {
        String isParentSubmit = "0";
        if ("1".equals(_message.getSubmitStatus())) {
            isParentSubmit = "1";
        }
        return isParentSubmit;
    }

    public String getIsParentSubmit(ReplyMessage _reply) {
        String isParentSubmit = "0";
        if ("1".equals(_reply.getSubmitStatus())) {
            isParentSubmit = "1";
        }
        return isParentSubmit;
    }

    /**
     * Clears both kinds of record for this message that carry flag "0", then adds one. If the
     * current user's ID is already a key in upsMaps, a "cancle_ups" record is added; otherwise an
     * "ups" record is added. Either way the count is then redrawn from the stored data.
     */
    public void upsMessage(Message message, ViewHolder viewHolder) {
        Map<String, UpsMessage> upsMaps = messageService.getUpsMaps(user, message.getId());

        String isParentSubmit = this.getIsParentSubmit(message);

        hideDataService.deleteHideData("message", message.getId(), "cancle_ups", "0");
        hideDataService.deleteHideData("message", message.getId(), "ups", "0");
        if (upsMaps.containsKey(user.getId())) {
            hideDataService.addHideData(user.getId(), user.getUnionCode(), "message", message.getId(), "cancle_ups", isParentSubmit);
            setUpsCount(message, viewHolder);
        } else {
            hideDataService.addHideData(user.getId(), user.getUnionCode(), "message", message.getId(), "ups", isParentSubmit);
            setUpsCount(message, viewHolder);
        }
    }

    public void refreshUpsCount(Message message, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        setUpsCount(message, viewHolder);
    }

    /**
     * The label shows the number of map entries, as "取消赞(n)" when the current user's ID is a key
     * and "赞(n)" otherwise. Names follow the map's key order: one name, two names joined by 和, or
     * with three or more the first two plus the total. For example, five entries give "A 、 B
     * 等5人觉得很赞", and none gives an empty string.
     */
    private void setUpsCount(Message message, ViewHolder viewHolder) {
        Map<String, UpsMessage> upsMaps = messageService.getUpsMaps(user, message.getId());
        List<UpsMessage> upsList = new ArrayList<UpsMessage>();
        Set<String> upsKey = upsMaps.keySet();
        for(String userId : upsKey) {
            upsList.add(upsMaps.get(userId));
        }

        if (upsMaps.containsKey(user.getId())) {
            viewHolder.tv_praise_count.setText("取消赞(" + upsMaps.size() + ")");
        } else {
            viewHolder.tv_praise_count.setText("赞(" + upsMaps.size() + ")");
        }

        if (upsList.size() > 0) {
            int size = upsList.size();
            if (size == 1) {
                viewHolder.tv_praise_thumlist.setText(upsList.get(0).getUserNickname() + " 觉得很赞");
            } else if (size == 2) {
                viewHolder.tv_praise_thumlist.setText(upsList.get(0).getUserNickname() + " 和 " + upsList.get(1).getUserNickname() + " 觉得很赞");
            } else {
                viewHolder.tv_praise_thumlist.setText(upsList.get(0).getUserNickname() + " 、 " + upsList.get(1).getUserNickname() + " 等" + (upsList.size()) + "人觉得很赞");
            }
        } else {
            viewHolder.tv_praise_thumlist.setText("");
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped rather than passed to the superclass, whose observable throws
        // IllegalArgumentException for null.
        if(observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Besides the row's widgets, picturePathList is kept here so the grid's item listener reads
     * the paths from this row's latest bind.
     */
    private static class ViewHolder {
        private LinearLayout ll_message_base;
        private LinearLayout ll_message_title;
        private TextView tv_message_title;
        private ImageView iv_warning;
        private ImageView iv_head;
        private TextView tv_message_ishidden;
        private TextView tv_message_time;
        private TextView tv_message_content;
        private MyGridView gv_message_album;
        private LinearLayout ll_messgage_album;
        private LinearLayout ll_album_space;
        private ArrayList<String> picturePathList;
        private LinearLayout ll_message_comment;
        private TextView tv_creator_name;
        private LinearLayout ll_msg_comment;
        private TextView tv_praise_count;
        private TextView tv_comment_count;
        private TextView tv_praise_thumlist;
        private LinearLayout ll_lv_comment;
    }

}
