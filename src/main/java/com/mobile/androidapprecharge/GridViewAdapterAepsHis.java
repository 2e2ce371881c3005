/*
 * Shows a list of GridItem10 transaction records as reusable rows. Each row shows mode, type,
 * account, bank, amounts, status, balance and date. getView inflates a row only when no recycled
 * one is given and caches its child views in a ViewHolder stored as the row's tag. It then fills
 * those views from the item at the requested position. Each row has a share button that sends the
 * record as plain text, and a print button that appears only for cash withdrawals and opens
 * AePSDetails with the record's fields as extras.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapterAepsHis extends ArrayAdapter<GridItem10> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads the row data from this list by position, and setGridData replaces it.
     */
    private ArrayList<GridItem10> mGridData = new ArrayList<GridItem10>();

    public GridViewAdapterAepsHis(Context mContext, int layoutResourceId, ArrayList<GridItem10> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem10> mGridData) {
        // notifyDataSetChanged makes the attached list view ask for its rows again, so visible
        // rows are re-bound.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose tag already holds its ViewHolder, so
        // inflating and findViewById are skipped.
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.grid_item_title = row.findViewById(R.id.grid_item_title);
            holder.tv_mode = row.findViewById(R.id.tv_mode);
            holder.tv_type = row.findViewById(R.id.tv_type);
            holder.tv_account_name = row.findViewById(R.id.tv_account_name);
            holder.tv_bank = row.findViewById(R.id.tv_bank);
            holder.tv_account_no = row.findViewById(R.id.tv_account_no);
            holder.tv_amount = row.findViewById(R.id.tv_amount);
            holder.tv_tds = row.findViewById(R.id.tv_tds);

            holder.tv_gst = row.findViewById(R.id.tv_gst);
            holder.tv_comm = row.findViewById(R.id.tv_comm);
            holder.tv_surcharge = row.findViewById(R.id.tv_surcharge);
            holder.tv_transaction_id = row.findViewById(R.id.tv_transaction_id);


            holder.tvStatus = row.findViewById(R.id.tvStatus);
            holder.tvCost = row.findViewById(R.id.tvCost);
            holder.tvBalance = row.findViewById(R.id.tvBalance);
            holder.tvDate = row.findViewById(R.id.tvDate);

            holder.imgShare = row.findViewById(R.id.imgShare);
            holder.imgPrint = row.findViewById(R.id.imgPrint);
            // Storing the holder as the tag is what lets the else branch recover the cached views
            // for a recycled row.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem10 item = mGridData.get(position);
        // Null or empty text is shown as "-": a mode of "" becomes "-", while any non-empty value
        // is shown unchanged. The same rule applies to each field down to the surcharge.
        holder.tv_mode.setText((item.getTransMode() != null && !item.getTransMode().equalsIgnoreCase("")) ? item.getTransMode() + "" : "-");
        holder.tv_type.setText((item.getTranstype() != null && !item.getTranstype().equalsIgnoreCase("")) ? item.getTranstype() + "" : "-");
        holder.tv_account_name.setText((item.getAccountname() != null && !item.getAccountname().equalsIgnoreCase("")) ? item.getAccountname() + "" : "-");
        holder.tv_bank.setText((item.getBank() != null && !item.getBank().equalsIgnoreCase("")) ? item.getBank() + "" : "-");
        holder.tv_account_no.setText((item.getAccountno() != null && !item.getAccountno().equalsIgnoreCase("")) ? item.getAccountno() + "" : "-");
        holder.tv_transaction_id.setText((item.getOperatorid() != null && !item.getOperatorid().equalsIgnoreCase("")) ? item.getOperatorid() + "" : "-");
        holder.tv_amount.setText((item.getAmount() != null && !item.getAmount().equalsIgnoreCase("")) ? item.getAmount() + "" : "-");
        holder.tv_tds.setText((item.getTDS() != null && !item.getTDS().equalsIgnoreCase("")) ? item.getTDS() + "" : "-");

        holder.tv_gst.setText((item.getGST() != null && !item.getGST().equalsIgnoreCase("")) ? item.getGST() + "" : "-");
        holder.tv_comm.setText((item.getCommamt() != null && !item.getCommamt().equalsIgnoreCase("")) ? item.getCommamt() + "" : "-");
        holder.tv_surcharge.setText((item.getSurchargeAmt() != null && !item.getSurchargeAmt().equalsIgnoreCase("")) ? item.getSurchargeAmt() + "" : "-");


        holder.tvCost.setText(Html.fromHtml("<font color='#007239'>\u20b9 " + item.getTotalamt() + "</font>"));


        // Matching is case-sensitive: "Success" is green, "Failure" is red, and any other value,
        // including "success", is blue. All three are shown in upper case.
        if(item.getStatus().equals("Success")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#007239'>" + item.getStatus().toUpperCase() + "</font>"));
        } else if(item.getStatus().equals("Failure")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#ff0000'>" + item.getStatus().toUpperCase() + "</font>"));
        } else {
            holder.tvStatus.setText(Html.fromHtml("<font color='#0077CC'>" + item.getStatus().toUpperCase() + "</font>"));
        }



        holder.tvBalance.setText(Html.fromHtml("<font color='#00abea'>\u20b9 " + item.getBalance() + "</font>"));

        // The date goes through Html.fromHtml, so any markup in it is rendered rather than shown
        // literally.
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));
        // A new listener is set on every bind, replacing the old one, so a recycled row shares the
        // item it currently shows.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                // The share text uses the raw getters, so empty fields are not replaced by "-"
                // here as they are on screen.
                String shareBody = "Type: " + item.getTranstype() + "\nAccount Name: " + item.getAccountname() + "\nBank Name: " + item.getBank() + "\nAadhaar No: " + item.getAccountno() + "\nAmount: " + item.getAmount() + "\nUTR: " + item.getOperatorid() + "\nStatus: " + item.getStatus() + "\nDate: " + item.getRechargedate();
                String sharesub = "Transaction details for a TransactionId: " + item.getRechargeid();
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sharesub);
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(myIntent);
            }
        });

        // Visibility is set in both branches because a recycled row keeps whatever visibility its
        // previous item left.
        if(item.getTranstype().equalsIgnoreCase("Cash Withdrawal")){
            holder.imgPrint.setVisibility(View.VISIBLE);
        } else {
            holder.imgPrint.setVisibility(View.GONE);
        }

        holder.imgPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again on click, so only cash withdrawal records start
                // AePSDetails.
                if(item.getTranstype().equalsIgnoreCase("Cash Withdrawal")){
                    Intent intent = new Intent(mContext, AePSDetails.class);
                    intent.putExtra("amount", item.getAmount());
                    intent.putExtra("status", item.getStatus());
                    intent.putExtra("date", item.getRechargedate());
                    intent.putExtra("AadhaarNo", item.getAccountno());
                    intent.putExtra("number", item.getMobileNo());
                    intent.putExtra("txnid", item.getOperatorid());
                    intent.putExtra("service", item.getTranstype());
                    mContext.startActivity(intent);
                }
            }
        });
        return row;
    }


    /**
     * Holds the looked-up child views of one row so rebinding avoids repeated findViewById calls.
     */
    static class ViewHolder {
        TextView grid_item_title, tv_mode, tv_type, tv_account_name, tv_bank, tv_account_no, tv_amount, tv_tds, tv_gst, tv_comm, tv_surcharge, tv_transaction_id, tvStatus, tvCost, tvBalance, tvDate;
        ImageView imgShare, imgPrint;
    }
}
