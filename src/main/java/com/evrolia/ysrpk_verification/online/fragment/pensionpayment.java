/*
 * Shows pensioners in one RecyclerView. Either button loads them through a ParseThread into
 * WebserviceCall.list1; message 50 shows them as the disabled list and 1 as the payment list.
 * Tapping a disabled pensioner stores Pension_id and UID and opens QuestionariesActivity. Tapping
 * a payment row stores its district, mandal, pension id and UID, then runs two captures in order:
 * the officer's with reqtype VO, then after a 2022 reply the pensioner's with reqtype BENEFICIARY.
 * Each capture is parsed by MainActivity.readPidData and sent as
 * VO_AND_BENEFICIARY_AUTHENTICATION.
 */
package com.evrolia.ysrpk_verification.online.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpk_verification.online.MainActivity;
import com.evrolia.ysrpk_verification.online.QuestionariesActivity;
import com.evrolia.ysrpk_verification.online.RequestAadhaar;
import com.evrolia.ysrpk_verification.online.adapter.disabilitypensionerListAdapter;
import com.evrolia.ysrpk_verification.online.adapter.pensioneDetailsFilterAdapter;
import com.evrolia.ysrpk_verification.online.server.ParseThread;
import com.evrolia.ysrpk_verification.online.server.WebserviceCall;
import com.norlavan.ysrpk_verification.R;

import java.util.ArrayList;

/**
 * The disabled pensioners of the chosen secretariat, each opening the questionnaire, and the
 * pensioners of the officer's mandal, each paid after the officer's and then the pensioner's
 * fingerprint. Its statics carry what the requests send.
 */
public class pensionpayment extends Fragment implements clickinterface {
    /**
     * auto_upload starts as Y and the others start null. MainActivity, HomeFragment and this class
     * overwrite them, and each keeps its last value for every later request.
     */
    public static String method, distcode, mandalcode, pensionid, reqtype, remarks, userDisclaimer, UID, tab_Manfac,
            Authenticated_By, consent_message, longitude, latitude, Signal_status, SECRETARIAT_CODE, SECRETARIAT_NAME,
            authenticationMode, attemptNumber, authenticationType, OTP, OldTID, requestType, auto_upload = "Y";
    public static int SignalStrength;
    static final int REQUEST_CAPTURE = 2;
    RecyclerView list;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both lists come from the same WebserviceCall.list1, so the adapter type, not the
            // data, decides what a tap does.
            switch (msg.what) {
                case 50:
                    list.setAdapter(new disabilitypensionerListAdapter(getContext(), WebserviceCall.list1, pensionpayment.this));
                    break;
                case 1:
                    list.setAdapter(new pensioneDetailsFilterAdapter(getContext(), WebserviceCall.list1, pensionpayment.this));
                    break;
                // reqtype is switched before the second capture starts, so onActivityResult sends
                // that result as BENEFICIARY.
                case 2022:
                    // the officer is authenticated: now the pensioner's fingerprint
                    reqtype = "BENEFICIARY";
                    Authenticated_By = "BENEFICIARY";
                    startActivityForResult(MainActivity.captureIntent(), REQUEST_CAPTURE);
                    break;
                // These codes show RequestAadhaar's message, and no further capture is started.
                case 51:
                case 2002:
                case 9900:
                    Toast.makeText(getContext(), RequestAadhaar.json_return_message, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pensionpayment, container, false);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAsTyped(view.findViewById(R.id.search), list);
        view.findViewById(R.id.disabled_pensioners).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ParseThread(getContext(), handler, "GET_DISABLED_PENSIONERS_INFO").start();
            }
        });
        view.findViewById(R.id.pensioners).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ParseThread(getContext(), handler, "GET_PENSIONERS_INFO").start();
            }
        });
        return view;
    }

    /**
     * Filters the list's adapter, where it has a filter, by the text as it is typed.
     */
    static void searchAsTyped(EditText search, final RecyclerView list) {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is looked up on each keystroke. Adapters that are not Filterable are
                // left alone, so typing does not change them.
                if (list.getAdapter() instanceof Filterable) {
                    ((Filterable) list.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void recycleviewOnIteamClick(int position) {
        // The row comes from the adapter class's static localArrayList at the tapped position. In
        // a disabled-pensioner row, index 0 is the pension id and index 2 the UID.
        if (list.getAdapter() instanceof disabilitypensionerListAdapter) {
            QuestionariesActivity.Pension_id = disabilitypensionerListAdapter.localArrayList.get(position).get(0);
            UID = disabilitypensionerListAdapter.localArrayList.get(position).get(2);
            startActivity(new Intent(getContext(), QuestionariesActivity.class));
        } else {
            // In a payment row, index 0 is the district, 2 the mandal, 6 the pension id and 8 the
            // UID.
            ArrayList<String> row = pensioneDetailsFilterAdapter.localArrayList.get(position);
            distcode = row.get(0);
            mandalcode = row.get(2);
            pensionid = row.get(6);
            UID = row.get(8);
            userDisclaimer = RequestAadhaar.USER_DISCLAIMER;
            reqtype = "VO";
            Authenticated_By = "VO";
            // The officer's capture comes first. reqtype and Authenticated_By stay VO until a 2022
            // reply switches them.
            startActivityForResult(MainActivity.captureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing is sent. A failed parse shows the error and also stops the flow,
        // leaving reqtype as it was.
        if (requestCode == REQUEST_CAPTURE && data != null) {
            String error = MainActivity.readPidData(data.getStringExtra("PID_DATA"));
            if (error != null) {
                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            } else {
                // Both captures use this same call, and reqtype decides whose fingerprint it is.
                // method and authenticationType are fixed here, overwriting the values the login
                // left.
                method = "VO_AND_BENEFICIARY_AUTHENTICATION";
                authenticationType = "BIOMETRIC";
                new RequestAadhaar().Verify(getContext(), handler, MainActivity.volStr, UID, method, "1", reqtype,
                        authenticationType, pensionid, "", longitude, latitude, remarks);
            }
        }
    }
}
