/*
 * Builds each row of a four-column verb list, filling three text columns from parallel lists and
 * the fourth from a string array at the same position.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class VerbListAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> infinitive;
    private ArrayList<String> simplePasts;
    private ArrayList<String> participle;
    private String[] meanings;

    public VerbListAdapter(Context context, ArrayList<String> infinitive, ArrayList<String> simplePasts, ArrayList<String> participle, String[] meanings) {
        // Row count comes from the first list passed to super, so the other two lists and the
        // meanings array must hold at least as many entries, or getView throws an index exception.
        super(context, R.layout.v_e, infinitive);
        this.context = context;
        this.infinitive = infinitive;
        this.simplePasts = simplePasts;
        this.participle = participle;
        this.meanings = meanings;
        Log.i("error", String.valueOf(infinitive.size()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused; with a null
        // parent, the row root's layout_ attributes are ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.v_e, null);

        TextView listingText1 = (TextView) v.findViewById(R.id.listEng1);
        listingText1.setText(infinitive.get(position));

        TextView listingText2 = (TextView) v.findViewById(R.id.listEng2);
        listingText2.setText(simplePasts.get(position));

        TextView listingText3 = (TextView) v.findViewById(R.id.listEng3);
        listingText3.setText(participle.get(position));

        TextView listingText4 = (TextView) v.findViewById(R.id.listKurd1);
        listingText4.setText(meanings[position]);

        return v;
    }
}
