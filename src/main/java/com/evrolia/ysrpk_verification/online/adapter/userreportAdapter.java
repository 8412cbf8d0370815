/*
 * Shows per-user payment summary rows in the userdetails layout, each value prefixed with a text
 * label. The adapter keeps the caller's list by reference and offers no filtering, so it redraws
 * only after a notify call.
 */
package com.evrolia.ysrpk_verification.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

public class userreportAdapter extends RecyclerView.Adapter<userreportAdapter.ViewHolder> {

    Context mContext;
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();

    /**
     * Stores the list reference as given, without copying.
     */
    public userreportAdapter(Context mContext, ArrayList<ArrayList<String>> localArrayList) {
        this.mContext = mContext;
        this.localArrayList = localArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userdetails, viewGroup, false);

        return new ViewHolder(view);

    }

    /**
     * Each row needs at least 10 entries, since index 9 is read; entry 1 is skipped, so a row
     * starting [U1, x, N, ...] shows "User ID :U1" and "Name :N".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ArrayList<String> datalist = localArrayList.get(position);
        // The number comes from the position: position 4 shows "S.No :5".
        holder.SNoTv.setText("S.No :" + Integer.toString(position + 1));
        holder.userid.setText("User ID :" + datalist.get(0));
        holder.username.setText("Name :" + datalist.get(2));
        holder.total.setText("Total Pensioners :" + datalist.get(3));
        holder.totalamount.setText("Amount :" + datalist.get(4));
        holder.paid.setText("Paid Pensioners :" + datalist.get(5));
        holder.paidamount.setText("Paid Amount :" + datalist.get(6));
        holder.unpaid.setText("To be Paid :" + datalist.get(7));
        holder.unpaidamount.setText("Unpaid Amount :" + datalist.get(8));
        holder.userpaidadp.setText("User Paid :" + datalist.get(9));

    }

    @Override
    public int getItemCount() {
        return localArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView SNoTv, userid, username, total, totalamount, paid, paidamount, unpaid, unpaidamount, userpaidadp,
                PENSIONER_STATUS, PAYMENT_MODE, PAID_BY, cluster,
                PORTABILITY_STATUS, mobile_no, uid, usertype, tobepaid, sec;

        /**
         * Looks up the ten views that onBindViewHolder fills, once per holder.
         */
        public ViewHolder(View view) {
            super(view);
            SNoTv = view.findViewById(R.id.SNoTv);
            userid = view.findViewById(R.id.userid);
            username = view.findViewById(R.id.username1);
            total = view.findViewById(R.id.total);
            totalamount = view.findViewById(R.id.totalamount1);
            paid = view.findViewById(R.id.paidpen);
            // The userpaidthrough view is held as userpaidadp and receives entry 9.
            userpaidadp = view.findViewById(R.id.userpaidthrough);
            paidamount = view.findViewById(R.id.paidamount1);
            unpaid = view.findViewById(R.id.unpaiadpen);
            unpaidamount = view.findViewById(R.id.unpaidamnt);

        }
    }
}
