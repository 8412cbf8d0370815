/*
 * Shows pensioner rows with a serial number and a verify button, and narrows them by a text query.
 * The shown rows sit in a static list shared by all instances, replaced by both the constructor
 * and the filter's publish step. Each query is matched against the complete set in
 * WebserviceCall.list1, so clearing the query brings every row back. Pressing verify passes the
 * row's adapter position to the supplied clickinterface.
 */
package com.evrolia.ysrpk_verification.online.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.fragment.clickinterface;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

public class pensioneDetailsFilterAdapter extends RecyclerView.Adapter<pensioneDetailsFilterAdapter.ViewHolder> implements Filterable {

    Context mContext;
    /**
     * Set only while a non-empty query scans rows; an empty query leaves the previous result in
     * place.
     */
    public static ArrayList<ArrayList<String>> localFilterArrayList = new ArrayList<>();
    public static ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();

    clickinterface listner;

    /**
     * Sets neither context nor listener; the static row list keeps whatever an earlier constructor
     * or filter stored in it.
     */
    public pensioneDetailsFilterAdapter() {
    }

    public pensioneDetailsFilterAdapter(Context mContext, ArrayList<ArrayList<String>> localArrayList, clickinterface listner)
    {
        // Keeps the caller's list by reference in the shared static field.
        pensioneDetailsFilterAdapter.localArrayList = localArrayList;
        this.mContext = mContext;
        this.listner=listner;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pensiondetails, viewGroup, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries 5 to 9 and 11 are read, so each row needs at least 12 entries; entry 10 is not
        // shown.
        ArrayList<String> datalist = localArrayList.get(position);
        // The serial number comes from the position, not the data: position 0 shows "1", and
        // numbering restarts at 1 after filtering.
        holder.snoTV.setText(String.valueOf(position+1));
        holder.idTV.setText(": " +datalist.get(6));
        holder.nameTV.setText(": " +datalist.get(7));
        holder.uidTV.setText(": " +datalist.get(8));
        holder.mobTV.setText(": " +datalist.get(9));
        holder.secTV.setText(": " +datalist.get(5));
        // The button's own text comes from entry 11.
        holder.verify.setText(datalist.get(11));


    }

    @Override
    public int getItemCount() {
        return localArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView idTV, nameTV, uidTV, mobTV, secTV, snoTV, verify;

        public ViewHolder(View view) {
            super(view);
            snoTV = view.findViewById(R.id.slno_tv);
            nameTV = view.findViewById(R.id.pensionname_tv);
            idTV = view.findViewById(R.id.pensionid_tv);
            uidTV = view.findViewById(R.id.uid_tv);
            secTV = view.findViewById(R.id.secname_tv);
            mobTV = view.findViewById(R.id.mobile_tv);
            verify = view.findViewById(R.id.verify_bt);
            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The position indexes the current, possibly filtered, static list, not
                    // WebserviceCall.list1.
                    listner.recycleviewOnIteamClick(getAdapterPosition());
                }
            });

        }


    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    // Filters the full pensioner list by pension ID or name
    private Filter searchFilter = new Filter() {

        // Runs on a background thread, trims and lowercases the query, then keeps rows whose entry
        // 6 or 7 contains it in any case; for example "  12 " becomes "12" and keeps a row whose
        // entry 6 is "P1203".
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<ArrayList<String>> filteredList = new ArrayList<>();

            if (charSequence == null || charSequence.length() == 0) {
                // A null or empty query copies every source row into a fresh list, leaving
                // WebserviceCall.list1 unchanged.
                filteredList.addAll(WebserviceCall.list1);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ArrayList<String> list : WebserviceCall.list1) {
                    if (list.get(6).toLowerCase().contains(filterPattern) || list.get(7).toLowerCase().contains(filterPattern)) {
                        filteredList.add(list);
                    }
                    localFilterArrayList = filteredList;
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Swaps in the new list on the main thread and redraws every row, which also renumbers the
        // serial column from 1.
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            localArrayList = (ArrayList<ArrayList<String>>) filterResults.values;
           notifyDataSetChanged();
            Log.d("Searchtag"+charSequence,"tag1");
        }
    };

}
