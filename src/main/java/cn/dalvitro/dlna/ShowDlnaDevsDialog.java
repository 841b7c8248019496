/*
 * The live player's chooser of found renderers. The constructor fills the list from devsName and
 * wires the item and cancel handlers. updateDlna swaps the names in place while the dialog is
 * open. A pick records the device in MainApplication and DLNAContainer and then asks
 * LivePlayActivity to play. Cancel clears the search flag.
 */
package cn.dalvitro.dlna;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import org.cybergarage.upnp.Device;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live player's list of the renderers found (names in MainApplication.mDevices' order). A pick
 * makes that device MainApplication.mDevice and casts the current programme to it; cancel closes
 * the list, and ends casting when no device has been chosen yet.
 */
public class ShowDlnaDevsDialog extends Dialog {

    /**
     * Checked in castToDevice to reach the player.
     */
    protected Context context;

    /**
     * The adapter's backing list. updateDlna changes it in place, so the adapter keeps watching
     * the same object.
     */
    private List<String> names = new ArrayList<String>();

    private ArrayAdapter<String> adapter;

    public ShowDlnaDevsDialog(Context context, int theme, int layout, String[] devsName) {
        super(context, theme);
        this.context = context;
        setContentView(layout);
        ListView devsListView = (ListView) findViewById(R.id.dlna_devs_list_view);
        adapter = new ArrayAdapter<String>(context, R.layout.dlna_device_item, names);
        devsListView.setAdapter(adapter);
        // Called only after the adapter exists, because updateDlna notifies it.
        updateDlna(devsName);
        devsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The names were taken from mDevices in order, so the position names the device,
                // unless the list changed since; then nothing is chosen.
                if (position >= MainApplication.mDevices.size()) {
                    return;
                }
                Device device = MainApplication.mDevices.get(position);
                MainApplication.mDevice = device;
                // Also stored in the shared container, so code reading either place sees the same
                // choice. DLNAContainer clears its copy if this device is later lost.
                DLNAContainer.getInstance().setSelectedDevice(device);
                // The list closes before playback is requested, so the player's own views are what
                // shows during the cast.
                dismiss();
                castToDevice();
            }
        });
        Button cancelButton = (Button) findViewById(R.id.dlna_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The search ends either way.
                MainApplication.isDlnaSerach = false;
                // isDlna is cleared only when nothing was chosen, so cancelling a later list while
                // a device is in use keeps casting to it.
                if (MainApplication.mDevice == null) {
                    MainApplication.isDlna = false;
                }
            }
        });
    }

    /**
     * Shows these names in place of the former ones.
     */
    public void updateDlna(String[] devsName) {
        names.clear();
        // A null array leaves the list empty.
        if (devsName != null) {
            names.addAll(Arrays.asList(devsName));
        }
        // Needed because the list was changed outside the adapter. Without it the ListView keeps
        // showing the old names.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the player's stream to MainApplication.mDevice.
     */
    protected void castToDevice() {
        // Only a LivePlayActivity context is handled. From any other context a pick records the
        // device but nothing is cast.
        if (context instanceof LivePlayActivity) {
            ((LivePlayActivity) context).play();
        }
    }
}
