/*
 * Binds rows of string lists to the disabled-pensioner card layout, one row per position, and
 * narrows them with a text search. The shown rows live in a static list, so the constructor's
 * argument replaces what every instance reads, and the filter swaps that same static list for its
 * result. Each query scans the full set in WebserviceCall.list1 rather than the rows on screen, so
 * every search starts over from the complete data. Tapping a card's question button reports its
 * adapter position to the supplied clickinterface.
 */
package com.evrolia.ysrpk_verification.online.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.fragment.clickinterface;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

public class disabilitypensionerListAdapter extends RecyclerView.Adapter<disabilitypensionerListAdapter.MyViewHolder> implements Filterable
{
    /**
     * Set only while a non-empty query scans rows; an empty query leaves the previous result here.
     */
    public static ArrayList<ArrayList<String>> localFilterArrayList1 = new ArrayList<>();
    /**
     * Rows currently shown, shared by all instances and overwritten by both the constructor and
     * publishResults.
     */
    public static ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
    clickinterface listner;
    Context mContext;

    /**
     * Stores the caller's list by reference into the static field, so later changes to that list
     * appear here once a notify call is made.
     */
    public disabilitypensionerListAdapter(Context mContext, ArrayList<ArrayList<String>> localArrayList, clickinterface listner) {
        this.mContext = mContext;
        disabilitypensionerListAdapter.localArrayList = localArrayList;
        this.listner = listner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_for_disabled_pensioners_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Each row needs at least 18 entries, since index 17 is read; a shorter row throws
     * IndexOutOfBoundsException, which the catch below does not handle. Entries 7, 8 and 12 to 14
     * are not shown.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        try
        {
            ArrayList<String> datalist = localArrayList.get(position);

            holder.disability_pensionID.setText(datalist.get(0));
            holder.disability_pensionName.setText(datalist.get(1));
            holder.disability_pensionerUID.setText(datalist.get(2));
            holder.disability_sadaremID.setText(datalist.get(3));
            holder.disability_Type.setText(datalist.get(4));
            holder.disability_percentage.setText(datalist.get(5));
            holder.disability_cer_issued_date.setText(datalist.get(6));

            holder.disability_volunteerID.setText(datalist.get(9));
            holder.disability_volunteerName.setText(datalist.get(10));
            holder.dispenage.setText(datalist.get(16));
            holder.pencontact.setText(datalist.get(17));
            holder.epndob.setText(datalist.get(11));
            holder.vol_number.setText(datalist.get(15));
        }
        catch (NullPointerException e)
        {
            // A null row makes the card keep whatever its views last showed, and binding continues
            // with other rows.
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        // Counts the static list, so after a search it reports the filtered size.
        return localArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    // Filters the full pensioner list by pension ID or name
    private Filter searchFilter = new Filter() {

        // Runs on a background thread and builds a new list without touching the shown rows.
        // Example: query " AB12 " becomes "ab12" and keeps a row whose entry 0 is "XAB123", since
        // any substring matches.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<ArrayList<String>> filteredList = new ArrayList<>();

            // A null or empty query copies every row of WebserviceCall.list1 into a fresh list, so
            // the source list is only read.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(WebserviceCall.list1);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ArrayList<String> list : WebserviceCall.list1) {
                    // Entries 0 and 1 are lowercased as well, making the match case-insensitive.
                    if (list.get(0).toLowerCase().contains(filterPattern) || list.get(1).toLowerCase().contains(filterPattern)) {
                        filteredList.add(list);
                    }
                    localFilterArrayList1 = filteredList;
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Runs on the main thread and redraws all rows at once; positions reported by clicks
        // afterwards index the filtered list.
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            localArrayList = (ArrayList<ArrayList<String>>) filterResults.values;
           notifyDataSetChanged();
            Log.d("Searchtag"+charSequence,"tag1");
        }
    };


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView disability_pensionID,disability_pensionName,disability_pensionerUID,disability_sadaremID,disability_Type,disability_percentage,disability_cer_issued_date,disability_volunteerID,disability_volunteerName,dispenage,pencontact,epndob,vol_number;
        Button btn_questioneries;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            disability_pensionID =itemView.findViewById(R.id.disability_pensionID);
            disability_pensionName =itemView.findViewById(R.id.disability_pensionName);
            disability_pensionerUID =itemView.findViewById(R.id.disability_pensionerUID);
            disability_sadaremID =itemView.findViewById(R.id.disability_sadaremID);
            disability_Type =itemView.findViewById(R.id.disability_Type);
            disability_percentage =itemView.findViewById(R.id.disability_percentage);
            disability_cer_issued_date =itemView.findViewById(R.id.disability_cer_issued_date);
            disability_volunteerID =itemView.findViewById(R.id.disability_volunteerID);
            disability_volunteerName =itemView.findViewById(R.id.disability_volunteerName);

            dispenage=itemView.findViewById(R.id.dispenage);
            pencontact=itemView.findViewById(R.id.pencontact);
            epndob=itemView.findViewById(R.id.ekycdispenage);
            vol_number=itemView.findViewById(R.id.vol_contact);

            btn_questioneries=itemView.findViewById(R.id.btn_questioneries);
            btn_questioneries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has
                    // no current position, and that value is passed on unchanged.
                    listner.recycleviewOnIteamClick(getAdapterPosition());
                }
            });

        }
    }
}
