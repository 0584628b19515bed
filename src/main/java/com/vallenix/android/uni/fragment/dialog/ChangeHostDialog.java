/*
 * Lets the user point the app at different server hosts: either preset test or online hosts, or
 * hosts typed into two input cells. After each edit, a cell runs resolveHost, which expands short
 * aliases, shows the result in hostView and stores it in apeHost or trumanHost. Each path that
 * switches hosts first calls logoutAndRestart. That call logs the user out, opens the login route
 * in a fresh task, finishes the activity and clears caches on a background thread. The ServerUrls
 * and KeApiUrls setters run next, and the dialog then dismisses.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.ui.RichInputCell;
import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeApiUrls;
import unnamed.CacheCleaner;
import unnamed.Router;
import unnamed.ServerUrls;
import unnamed.UiUtils;
import unnamed.UserDataManager;
import unnamed.UserManager2;

public class ChangeHostDialog extends FbDialogFragment {
    @ViewId(R.id.online_server_button)
    private Button onlineServerButton;
    @ViewId(R.id.test_server_button)
    private Button testServerButton;
    @ViewId(R.id.ape_edit_cell)
    private RichInputCell apeInputCell;
    @ViewId(R.id.truman_edit_cell)
    private RichInputCell trumanInputCell;
    @ViewId(R.id.host)
    private TextView hostView;
    @ViewId(R.id.confirm)
    private View confirmView;

    /**
     * Shared by every instance and filled once in the static block; keys must match the typed text
     * exactly.
     */
    private static final Map<String, String> hostAliases = new HashMap<>();

    /**
     * An empty string means the cell holds no text. The confirm handler uses that emptiness to
     * fall back to the saved host.
     */
    private String apeHost = "";
    private String trumanHost = "";

    static {
        hostAliases.put("ws", "test-server.example");
        hostAliases.put("online", "prod-server.example");
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        LayoutInflater ltf = LayoutInflater.from(getFbActivity());
        View view = ltf.inflate(R.layout.dialog_change_host, null);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        apeInputCell.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so it always holds the resolved form of the cell's
                // whole current text.
                apeHost = resolveHost(s);
            }
        });
        trumanInputCell.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                trumanHost = resolveHost(s);
            }
        });

        testServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ServerUrls and KeApiUrls are switched, so neither keeps its previous host.
                logoutAndRestart();
                ServerUrls.useTestHosts();
                KeApiUrls.useTestHosts();
                dialog.dismiss();
            }
        });
        onlineServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout and the login restart come before the host switch, as in the test-server
                // handler.
                logoutAndRestart();
                ServerUrls.useOnlineHosts();
                KeApiUrls.useOnlineHosts();
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both cells are empty, the handler only shows a toast and dismisses: no
                // logout happens and no host changes.
                if (apeHost.isEmpty() && trumanHost.isEmpty()) {
                    UiUtils.showToast("Either host is empty.");
                    dialog.dismiss();
                }
                else {
                    // The saved hosts are read before logoutAndRestart, so they are captured
                    // before logout and cache clearing start.
                    String originApeHost = UserDataManager.getTypedInstance().getHostPrefs().getApeHost();
                    String originTrumanHost = UserDataManager.getTypedInstance().getHostPrefs().getTrumanHost();
                    logoutAndRestart();
                    // Each host falls back on its own: typed value, else saved value, else left
                    // unchanged. Example: ape typed as "ws" becomes "test-server.example"; with
                    // truman empty and a saved truman host present, KeApiUrls.setHost gets the
                    // saved one.
                    if (!apeHost.isEmpty()) {
                        ServerUrls.setCustomHost(apeHost);
                    }
                    else if (!originApeHost.isEmpty()) {
                        ServerUrls.setCustomHost(originApeHost);
                    }
                    if (!trumanHost.isEmpty()) {
                        KeApiUrls.setHost(trumanHost);
                    }
                    else if (!originTrumanHost.isEmpty()) {
                        KeApiUrls.setHost(originTrumanHost);
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Matching is exact and case-sensitive with no trimming: "online" becomes
     * "prod-server.example", but " online" is kept as typed. hostView shows whichever cell was
     * edited last.
     */
    private String resolveHost(Editable s) {
        String host = s.toString();
        if (hostAliases.containsKey(host)) {
            host = hostAliases.get(host);
        }
        hostView.setText(host);
        return host;
    }

    private void logoutAndRestart() {
        UserManager2.getInstance().logout();

        // NEW_TASK with CLEAR_TASK makes the login screen the only activity; getActivity() must
        // still be attached here.
        Router.getInstance().open(getActivity(), "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().finish();
        // Cache clearing is not awaited, so it runs alongside the host setters that follow in the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clearAllCaches();
            }
        }).start();
    }

}
