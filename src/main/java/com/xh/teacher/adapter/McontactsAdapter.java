/*
 * Binds a contact list to rows that show a section letter, a name, a phone number and an
 * unregistered label. Each row view is built once per position and kept in viewMap, so later calls
 * for the same position return that same view whatever convertView holds. dataChanged clears this
 * cache so rows are rebuilt from the new list. The constructor also fills letterMap with the first
 * list index for each leading pinyin letter, grouping every other first character under "#".
 */
package com.xh.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.xh.common.util.StringUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.ContactsActivity;
import com.xh.teacher.bean.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McontactsAdapter extends BaseAdapter {
    /**
     * Maps a leading letter, or "#", to the list index of the first contact whose pinyin name
     * starts with it.
     */
    private Map<String, Integer> letterMap;
    /**
     * Built row holders keyed by list position; an entry stays until dataChanged clears the map.
     */
    private Map<Integer, ViewHolder> viewMap;
    private ContactsActivity mActivity;
    private LayoutInflater inflater;
    private List<Contact> contactList;
    private String preFirstLetter = "";

    public McontactsAdapter(ContactsActivity mActivity, List<Contact> contactList) {
        this.mActivity = mActivity;
        this.contactList = contactList;
        this.viewMap = new HashMap<Integer, McontactsAdapter.ViewHolder>();
        this.inflater = LayoutInflater.from(this.mActivity);
        this.letterMap = new HashMap<String, Integer>();
        initLetterMap();
    }

    /**
     * Walks the contacts in list order, so when a letter repeats only its lowest index is kept.
     * For example, pinyin names "an", "bo", "bi", "1x" give a→0, b→1, #→3. Each pinyin name must
     * be non-empty, because substring(0, 1) throws on an empty string.
     */
    public void initLetterMap() {
        letterMap.clear();
        int i = 0;
        for (Contact contact : contactList) {
            String firstLetter = contact.getPinyinName().substring(0, 1);
            if (StringUtil.isCract(firstLetter)) {
                if (!letterMap.containsKey(firstLetter)) {
                    // 没有这个key
                    letterMap.put(firstLetter, i);
                }
            } else {
                // 不是字母
                if (!letterMap.containsKey("#")) {
                    // 没有这个key
                    letterMap.put("#", i);
                }
            }
            // 从0开始递增
            i++;
        }
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Contact at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is built only when this position has no cached holder; convertView is never used.
        if (!viewMap.containsKey(position)) {
            ViewHolder viewHolder = new ViewHolder();
            View view = inflater.inflate(R.layout.adapter_contacts, null);
            viewHolder.rootView = view;
            viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
            viewHolder.btn_add_friend = (Button) view.findViewById(R.id.btn_add_friend);
            viewHolder.tv_added = (TextView) view.findViewById(R.id.tv_added);
            viewHolder.tv_unregist = (TextView) view.findViewById(R.id.tv_unregist);

            Contact contact = contactList.get(position);
            String firstLetter = contact.getPinyinName().substring(0, 1);
            viewHolder.tv_letter.setText(firstLetter.toUpperCase());
            // The header is hidden when the previous contact's first letter matches, ignoring
            // case. For example, "li" after "lu" hides the L header, while position 0 compares
            // with "" and so always shows its letter.
            preFirstLetter = position > 0 ? contactList.get(position - 1).getPinyinName().substring(0, 1) : "";
            if (firstLetter.toUpperCase().equalsIgnoreCase(preFirstLetter)) {
                // firstletter与前一个相等隐藏,
                viewHolder.tv_letter.setVisibility(View.GONE);
            }
            viewHolder.tv_name.setText(contact.getPhoneName());
            viewHolder.tv_phonenumber.setText(contact.getPhoneNumber());

            // The label is made visible only when getIsRegist returns "0"; any other value leaves
            // the visibility set by the layout.
            if ("0".equals(contact.getIsRegist())) {
                viewHolder.tv_unregist.setVisibility(View.VISIBLE);
            }

            viewMap.put(position, viewHolder);
            preFirstLetter = firstLetter;
        }
        // Because of the cache, every later call for this position returns this same root view.
        return viewMap.get(position).rootView;

    }

    /**
     * Clearing the cache first stops views built from the old list being returned for the same
     * positions. letterMap keeps its values from the earlier list unless initLetterMap is called.
     */
    public void dataChanged(List<Contact> contactList) {
        viewMap.clear();
        this.contactList = contactList;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        private View rootView;
        private TextView tv_letter;
        private TextView tv_name;
        private TextView tv_phonenumber;
        private Button btn_add_friend;
        private TextView tv_added;
        private TextView tv_unregist;
    }
}
