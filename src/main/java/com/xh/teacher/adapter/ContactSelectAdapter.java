/*
 * Lists phone contacts with a letter header, name, number and check mark. It implements
 * SectionIndexer so a fast-scroll index can jump by first letter. Selection is kept as a set of
 * row positions stored as strings. Clicking a row toggles its position, and in single-select mode
 * each click also calls the activity's overSelect. getCheckedItem maps the stored positions back
 * into contactList, so the list must not be reordered after a selection. getSections must run
 * before getPositionForSection or getSectionForPosition, because it builds the two tables they
 * read.
 */
package com.xh.teacher.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.bean.PhoneContact;
import com.xh.teacher.R;
import com.xh.teacher.activity.ContactSelectAct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactSelectAdapter extends ArrayAdapter<PhoneContact> implements SectionIndexer {
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private List<String> sectionlist;
	private ContactSelectAct activity;
	private BitmapUtils bitmapUtils;
	private List<PhoneContact> contactList;
	private LayoutInflater layoutInflater;
	/**
	 * Positions are stored as decimal strings, for example "3" for the fourth row. A HashSet keeps
	 * no order, so getCheckedItem returns contacts in no particular order.
	 */
	private Set<String> checkedPositionSet;
	private boolean isSelectMore;
	
	public ContactSelectAdapter(ContactSelectAct activity, int resource, List<PhoneContact> contactList, boolean isSelectMore) {
		super(activity, resource, contactList);
		this.activity = activity;
		this.contactList = contactList;
		this.isSelectMore = isSelectMore;
		layoutInflater = LayoutInflater.from(activity);
		bitmapUtils = new BitmapUtils(activity);
		checkedPositionSet = new HashSet<String>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = layoutInflater.inflate(R.layout.adapter_contact_select, null);
        	holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
        	holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
        	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        	holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        	convertView.setTag(holder);
        } else {  
            holder = (ViewHolder) convertView.getTag();
        }
        
        final PhoneContact phoneContact = getItem(position);
        
        String firstLetter = phoneContact.getFirstLetter();
        // The header shows on the first row and wherever the letter differs from the row above;
        // after the first row, a null letter hides it. For letters A, A, B, headers appear on rows
        // 0 and 2.
        if (position != 0 && (firstLetter == null ||
        	firstLetter.equals(getItem(position - 1).getFirstLetter()))) {
        	holder.tv_letter.setVisibility(View.GONE);
        } else {
        	holder.tv_letter.setVisibility(View.VISIBLE);
        	holder.tv_letter.setText(firstLetter);
        }
        
        holder.tv_name.setText(phoneContact.getPhoneName());
        holder.tv_phone.setText(phoneContact.getPhoneNumber());
        // The mark comes from the set and not from the recycled view, so a reused row shows the
        // right state.
        if (checkedPositionSet.contains("" + position)) {
        	holder.iv_checked.setImageResource(R.drawable.ic_checked);
        } else {
        	holder.iv_checked.setImageResource(R.drawable.ic_checked_no);
        }
        
        // In single-select mode the mark is hidden, but a click still adds the position to the
        // set.
        if (!isSelectMore) {
        	holder.iv_checked.setVisibility(View.GONE);
        }
        
        // The listener captures this row's position and holder, and is replaced on every bind.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (checkedPositionSet.contains("" + position)) {
					checkedPositionSet.remove("" + position);
					holder.iv_checked.setImageResource(R.drawable.ic_checked_no);
				} else {
					checkedPositionSet.add("" + position);
					holder.iv_checked.setImageResource(R.drawable.ic_checked);
				}
				
				if (!isSelectMore) {
					// 如果是单选，就直接完成选择
					activity.overSelect();
				}
			}
		});
        
        return convertView;
	}

	private static class ViewHolder {
		TextView tv_letter;
		ImageView iv_checked;
		TextView tv_name;
		TextView tv_phone;
	}
	
	public ArrayList<PhoneContact> getCheckedItem() {
		ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
		for (String pos : checkedPositionSet) {
			// Each string was written from an int position, so the parse succeeds; a position past
			// the end of contactList would throw here.
			int p = Integer.parseInt(pos);
			list.add(contactList.get(p));
		}
		return list;
	}
	
	public Object[] getSections() {
		// The tables are rebuilt on each call so they match the current list contents.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		sectionlist = new ArrayList<String>();
		int count = getCount();
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			String letter = getItem(i).getFirstLetter();
			if (i == 0) {
				sectionlist.add(letter);
				positionOfSection.put(0, 0);
				sectionOfPosition.put(0, 0);
			} else {
				// section is the index of the last letter added, and a new section starts only
				// when the letter changes. For letters A, A, B, section 0 starts at position 0 and
				// section 1 at position 2, and positions 0, 1 and 2 map to sections 0, 0 and 1.
				int section = sectionlist.size() - 1;
				if (sectionlist.get(section) != null &&
						!sectionlist.get(section).equals(letter)) {
					sectionlist.add(letter);
					positionOfSection.put(++section, i);
				}
				sectionOfPosition.put(i, section);
			}
		}
		return sectionlist.toArray(new String[sectionlist.size()]);
	}

	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section or position maps
		// to 0.
		return positionOfSection.get(section);
	}

	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}
	
}
