/*
 * Shows GridItem8 settlement accounts (name, bank, IFSC, account number) as recycled rows, caching
 * child views in a ViewHolder tag. Each row's Transfer button copies that row's values into the
 * adapter's shared fields and opens ActivityAepsSettlementTran with them as extras. The adapter
 * also keeps the AepsSettlement activity, whose content root and window the dialog helpers use to
 * inflate and size their views. showCustomDialogTransfer fills its dialog from the shared fields
 * and SharedPrefs that a Transfer tap sets. getValue reads the text of an XML element.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GridViewAdapterAepsSettlement extends ArrayAdapter<GridItem8> {
    private Context mContext;
    private int layoutResourceId;
    AepsSettlement activity;
    CustomProgress customProgress;
    AlertDialog alertDialog4, alertDialog;
    SharedPreferences SharedPrefs;
    /**
     * These hold the values from the most recently tapped row across all rows. The Transfer
     * listener writes them, and showCustomDialogTransfer reads them.
     */
    String accountno = "", ifsc = "", id = "", name = "", responseMobile = "";
    private ArrayList<GridItem8> mGridData = new ArrayList<GridItem8>();

    public GridViewAdapterAepsSettlement(Context mContext, int layoutResourceId, ArrayList<GridItem8> mGridData, AepsSettlement activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.activity = activity;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem8> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            // mContext must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvAccountName = row.findViewById(R.id.tvAccountName);
            holder.tvBank = row.findViewById(R.id.tvBank);
            holder.tvIFSC = row.findViewById(R.id.tvIFSC);
            holder.tvAccountNo = row.findViewById(R.id.tvAccountNo);
            holder.bttnTransfer = row.findViewById(R.id.bttnTransfer);
            holder.bttnValidate = row.findViewById(R.id.bttnValidate);
            holder.bttnDelete = row.findViewById(R.id.bttnDelete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem8 item = mGridData.get(position);
        // The name is set as plain text, while bank, IFSC and account go through Html.fromHtml, so
        // markup in those three is rendered.
        holder.tvAccountName.setText(item.getName());
        holder.tvBank.setText(Html.fromHtml(item.getBank()));
        holder.tvIFSC.setText(Html.fromHtml(item.getIfsc()));
        holder.tvAccountNo.setText(Html.fromHtml(item.getAccount()));
        // The listener is replaced on each bind, so a recycled row's button acts on the item it
        // currently shows.
        holder.bttnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are loaded here because showCustomDialogTransfer reads Balance2
                // from them and would fail if no Transfer tap had happened first.
                SharedPrefs = mContext.getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);


                // Each tap overwrites the shared fields, so a later tap on another row replaces
                // the earlier row's values.
                accountno = item.getAccount();
                name = item.getName();
                ifsc = item.getIfsc();
                id = item.getId();
                Intent myIntent = new Intent(mContext, ActivityAepsSettlementTran.class);
                myIntent.putExtra("account", accountno);
                myIntent.putExtra("name", name);
                myIntent.putExtra("ifsc", ifsc);
                myIntent.putExtra("id", id);
                mContext.startActivity(myIntent);
            }
        });
        return row;
    }

    /**
     * Builds a non-cancelable transfer dialog on the activity's window, filled from the shared
     * fields and the stored Balance2.
     */
    private void showCustomDialogTransfer() {
        // Create custom dialog object
        final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_dmr_transfer_dialog, viewGroup, false);
        ImageView contact_bs_cross = dialogView.findViewById(R.id.contact_bs_cross);
        final TextView tv_title = dialogView.findViewById(R.id.tv_title);
        final TextView tvBalance = dialogView.findViewById(R.id.tvBalance);
        final TextView tvAccountName = dialogView.findViewById(R.id.tvAccountName);
        final TextView tvBank = dialogView.findViewById(R.id.tvBank);
        final TextView tvIFSC = dialogView.findViewById(R.id.tvIFSC);
        final TextView tvAccountNo = dialogView.findViewById(R.id.tvAccountNo);
        final EditText etAmount = dialogView.findViewById(R.id.etAmount);
        Button bttnTransfer = dialogView.findViewById(R.id.bttnTransfer);
        RadioButton rbIMPS = dialogView.findViewById(R.id.rbIMPS);
        RadioButton rbNEFT = dialogView.findViewById(R.id.rbNEFT);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NewDialog);
        // With cancel disabled, back and outside taps do not close the dialog; only the cross
        // icon's dismiss does.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog4 = builder.create();
        alertDialog4.show();
        tv_title.setText(Html.fromHtml("Transfer Money"));
        // If Balance2 was never stored, getString returns null and string concatenation shows "₹
        // null".
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance2", null));
        tvAccountName.setText(name);
        tvBank.setText("bank");
        tvIFSC.setText(ifsc);
        tvAccountNo.setText(accountno);

        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog4.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first child of the first element with the given tag. For example,
     * for <a><b>x</b></a>, getValue("b", a) gives "x", and an empty <b/> gives "". It assumes at
     * least one such element exists.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";
        // An element with no children has a null first node, so the "" default is returned
        // instead.
        if(node!=null){
        value = nodes.item(0).getNodeValue();}

        return value;
    }

    /**
     * Shows a message in a dialog that the OK button closes. It inflates with mContext but
     * attaches to the activity's content root.
     */
    private void showCustomDialog(String messagetxt) {
        // Create custom dialog object
        final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvdialog = dialogView.findViewById(R.id.tvDialogText);
        tvdialog.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        // The field is overwritten on each call, so the OK listener dismisses the dialog created
        // in that same call.
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's buttons and text views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        Button bttnTransfer, bttnValidate, bttnDelete;
        TextView tvAccountName, tvBank, tvIFSC, tvAccountNo;
    }
}
