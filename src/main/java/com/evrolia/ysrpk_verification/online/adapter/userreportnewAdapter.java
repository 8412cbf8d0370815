/*
 * Shows verified disability rows in the verified-list layout and narrows them by a text query on
 * entries 2 and 3. Unlike the pensioner adapters, its row list is an instance field, so each
 * adapter filters only its own rows. Every query starts from the full WebserviceCall.userlist,
 * never from the rows currently shown, and an empty query brings back all of userlist even if the
 * constructor was given a different list.
 */
package com.evrolia.ysrpk_verification.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

public class userreportnewAdapter extends RecyclerView.Adapter<userreportnewAdapter.ViewHolder> implements Filterable {

    Context mContext;
    /**
     * Rows currently shown; publishResults replaces it wholesale, so the constructor's list is
     * dropped after the first search.
     */
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference; it is shown until the first filter result replaces it.
     */
    public userreportnewAdapter(Context mContext, ArrayList<ArrayList<String>> localArrayList) {
        this.mContext = mContext;
        this.localArrayList = localArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_for_disabled_verfied_pensioners_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads entries 2 to 8, 11, 12 and 17, so each row needs at least 18 entries or binding throws
     * IndexOutOfBoundsException; entries 0, 1, 9, 10 and 13 to 16 are not shown.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ArrayList<String> datalist = localArrayList.get(position);


        // Writes the displayed entries to standard output on every bind, joined with no separator.
        System.out.println("sampl67"+ datalist.get(2) + datalist.get(3) + datalist.get(4) +datalist.get(5) + datalist.get(6) + datalist.get(7) + datalist.get(8) +datalist.get(11) + datalist.get(12) + datalist.get(17));

holder.disability_pensionID.setText(datalist.get(2));
holder.disability_pensionName.setText(datalist.get(3));
holder.disability_pensionerUID.setText(datalist.get(4));
holder.disability_sadaremID.setText(datalist.get(5));
holder.disability_Type.setText(datalist.get(6));
holder.disability_percentage.setText(datalist.get(7));
holder.disability_cer_issued_date.setText(datalist.get(8));

holder.disability_volunteerID.setText(datalist.get(11));
holder.disability_volunteerName.setText(datalist.get(12));
holder.vo_status.setText(datalist.get(17));
    }

    @Override
    public int getItemCount() {
        return localArrayList.size();
    }


    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    // Filters the verified user list by pension ID or name
    private Filter searchFilter = new Filter() {

        // Runs off the main thread, trims and lowercases the query, then keeps rows whose entry 2
        // or 3 contains it in any case; for example "AB " becomes "ab" and keeps a row whose entry
        // 3 is "XABY".
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<ArrayList<String>> filteredList = new ArrayList<>();

            // A null or empty query copies every userlist row into a new list, so the source is
            // only read.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(WebserviceCall.userlist);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ArrayList<String> list : WebserviceCall.userlist) {
                    if (list.get(2).toLowerCase().contains(filterPattern) || list.get(3).toLowerCase().contains(filterPattern)) {
                        filteredList.add(list);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Runs on the main thread, replaces the instance list with the result and redraws all
        // rows.
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            localArrayList = (ArrayList<ArrayList<String>>) filterResults.values;
            notifyDataSetChanged();
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView disability_pensionID,disability_pensionName,disability_pensionerUID,disability_sadaremID,disability_Type,disability_percentage,disability_cer_issued_date,disability_volunteerID,disability_volunteerName,dispenage,pencontact,epndob,vol_number,vo_status;

        /**
         * Uses itemView, which RecyclerView.ViewHolder sets to the view passed to super, so the
         * lookups must follow the super call.
         */
        public ViewHolder(View view) {
            super(view);
            disability_pensionID =itemView.findViewById(R.id.disability_pensionID);
            disability_pensionName =itemView.findViewById(R.id.disability_pensionName);
            disability_pensionerUID =itemView.findViewById(R.id.disability_pensionerUID);
            disability_sadaremID =itemView.findViewById(R.id.disability_sadaremID);
            disability_Type =itemView.findViewById(R.id.disability_Type);
            disability_percentage =itemView.findViewById(R.id.disability_percentage);
            disability_cer_issued_date =itemView.findViewById(R.id.disability_cer_issued_date);
            disability_volunteerID =itemView.findViewById(R.id.disability_volunteerID);
            disability_volunteerName =itemView.findViewById(R.id.disability_volunteerName);
            // vo_status receives entry 17 when a row is bound.
            vo_status=itemView.findViewById(R.id.vo_status);

        }
    }
}
