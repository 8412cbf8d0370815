/*
 * Lists payment report rows in the pensiondetails layout, hiding its verify button and mobile
 * field and filling the rest with labelled values. The list is held per instance by reference and
 * is never filtered. Whether the paid date shows depends on the static Report.Request_Type, which
 * has to be non-null before rows are bound.
 */
package com.evrolia.ysrpk_verification.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.fragment.Report;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

public class pensionreportAdapter extends RecyclerView.Adapter<pensionreportAdapter.ViewHolder> {

    Context mContext;
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();


    /**
     * Keeps the caller's list itself, so changes to it show only after a notify call.
     */
    public pensionreportAdapter(Context mContext, ArrayList<ArrayList<String>> localArrayList) {
        this.mContext = mContext;
        this.localArrayList = localArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pensiondetails, viewGroup, false);

        return new ViewHolder(view);

    }

    /**
     * Reads entries 0, 1, 3 to 5, 7 and 9 to 12, so each row needs at least 13 entries; entries 2,
     * 6 and 8 are not shown.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ArrayList<String> datalist = localArrayList.get(position);
        // Serial number is position plus one; the first row shows "S.No :1".
        holder.SNoTv.setText("S.No :" + Integer.toString(position+1));
        holder.pensionId.setText("Pension ID :" + datalist.get(0));
        holder.name.setText("Name :" + datalist.get(1));
        holder.scheme.setText("Scheme :" + datalist.get(4));
        holder.amount.setText("Amount :" + datalist.get(5));
        holder.pyment.setVisibility(View.GONE);
        holder.cluster.setVisibility(View.VISIBLE);
        // equalsIgnoreCase is called on Request_Type, so it must not be null; the match ignores
        // case, so "not-paid" also hides the date and skips entry 7.
        if(Report.Request_Type.equalsIgnoreCase("NOT-PAID"))
        {
            holder.paiddate.setVisibility(View.GONE);
        }else{
            holder.paiddate.setText("Paid Date:" + datalist.get(7));
        }
        holder.uid.setText("UID Number:" + datalist.get(3));
        // Visibility is set explicitly on each bind because a holder can be reused for any row.
        holder.PAYMENT_MODE.setVisibility(View.VISIBLE);
        holder.PAID_BY.setVisibility(View.VISIBLE);
        holder.PORTABILITY_STATUS.setVisibility(View.VISIBLE);
        holder.mobile_no.setVisibility(View.GONE);
        holder.cluster.setText("Cluster Name :" + datalist.get(9));
        holder.PAYMENT_MODE.setText("Payment Mode :" + datalist.get(10));
        holder.PAID_BY.setText("Paid By :" + datalist.get(11));
        holder.PORTABILITY_STATUS.setText(" Portable Payment Status :" + datalist.get(12));

    }

    @Override
    public int getItemCount() {
        return localArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView SNoTv, pensionId, name, UID, sec, pyment, amount, PENSIONER_STATUS, PAYMENT_MODE, PAID_BY, cluster,
                PORTABILITY_STATUS, mobile_no, uid, scCode, scheme, paiddate;

        /**
         * Looks up each view once per holder, so binding only sets text and visibility.
         */
        public ViewHolder(View view) {
            super(view);
            SNoTv = view.findViewById(R.id.slno_tv);
            pensionId = view.findViewById(R.id.pensionid_tv);
            name = view.findViewById(R.id.pensionname_tv);
            uid = view.findViewById(R.id.uid_tv);
            mobile_no = view.findViewById(R.id.mobile_tv);
            // The layout's verify_bt view is held as pyment and is only ever hidden.
            pyment = view.findViewById(R.id.verify_bt);
            scheme = view.findViewById(R.id.scheme);
            amount = view.findViewById(R.id.amount);
            paiddate = view.findViewById(R.id.paiddate);
            cluster = view.findViewById(R.id.cluster);
            PAYMENT_MODE = view.findViewById(R.id.payment_mode);
            PAID_BY = view.findViewById(R.id.paid_by);
            PORTABILITY_STATUS = view.findViewById(R.id.portability_status);
        }
    }
}
