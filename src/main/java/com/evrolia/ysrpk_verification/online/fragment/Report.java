/*
 * Shows one report at a time. The Get button stores the chosen report type in Request_Type, clears
 * the view and starts a GET_PENSIONER_DETAILS_REPORT ParseThread. The handler fills the view from
 * WebserviceCall statics by message code: 15 and 151 write counts and totals into the summary, 16
 * and 17 set list adapters, 1616 lists acquittance rows, and 13 shows the server's error. Search
 * text filters whichever adapter is set, through pensionpayment.searchAsTyped.
 */
package com.evrolia.ysrpk_verification.online.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.adapter.pensionreportAdapter;
import com.evrolia.ysrpk_verification.online.adapter.userreportnewAdapter;
import com.evrolia.ysrpk_verification.online.server.ParseThread;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

/**
 * Reports of the chosen secretariat's disabled pensioners and of the mandal's payments.
 */
public class Report extends Fragment {
    /**
     * Report type that GET_PENSIONER_DETAILS_REPORT asks for and parses by.
     */
    public static String Request_Type;
    Spinner type;
    TextView summary;
    RecyclerView list;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    summary.setText(getString(R.string.disabled_count, WebserviceCall.TOTAL_COUNT, WebserviceCall.VERIFIED_COUNT,
                            WebserviceCall.TO_BE_VERIFIED_COUNT, WebserviceCall.PENSIONER_AUTH_CAPTURE, WebserviceCall.PENSIONER_AUTH_NOT_CAPTURE));
                    break;
                case 17:
                    list.setAdapter(new userreportnewAdapter(getContext(), WebserviceCall.userlist));
                    break;
                case 16:
                    list.setAdapter(new pensionreportAdapter(getContext(), WebserviceCall.list1));
                    break;
                case 151:
                    summary.setText(getString(R.string.acquittance, WebserviceCall.TOTAL_USERS1, WebserviceCall.TOTAL1, WebserviceCall.TOTAL_AMOUNT1));
                    break;
                case 1616:
                    StringBuilder lines = new StringBuilder();
                    for (ArrayList<String> row : WebserviceCall.AquitancedetailsList) {
                        // Each row must have at least twelve entries, because index 11 is read
                        // along with 4 and 5. One line is written per row, and trim removes the
                        // final newline.
                        lines.append(getString(R.string.acquittance_row, row.get(4), row.get(5), row.get(11))).append('\n');
                    }
                    summary.setText(lines.toString().trim());
                    break;
                case 13:
                    Toast.makeText(getContext(), WebserviceCall.serverErrorMsg, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        type = view.findViewById(R.id.report_type);
        summary = view.findViewById(R.id.summary);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The watcher looks up the adapter on each keystroke, so it keeps working after Get
        // replaces the adapter.
        pensionpayment.searchAsTyped(view.findViewById(R.id.search), list);
        view.findViewById(R.id.get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request_Type = type.getSelectedItem().toString();
                // Clearing before the request means a failed request leaves an empty screen rather
                // than the previous report.
                summary.setText("");
                list.setAdapter(null);
                new ParseThread(getContext(), handler, "GET_PENSIONER_DETAILS_REPORT").start();
            }
        });
        return view;
    }
}
