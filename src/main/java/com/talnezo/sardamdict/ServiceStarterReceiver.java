package com.talnezo.sardamdict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        // Each start has its own try, so a failure with ClipboardWatchService still lets DictionaryService start, and the
        // receiver never throws.
        try {
            context.startService(new Intent(context, ClipboardWatchService.class));
        } catch (Exception e) {}

        try {
            context.startService(new Intent(context, DictionaryService.class));
        } catch (Exception e) {}
    }
}
