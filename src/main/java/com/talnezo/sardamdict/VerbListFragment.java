/*
 * Shows a list of verbs with simple-past and participle forms beside the manyifirman strings, and
 * plays an audio clip when a row is tapped. onCreateView calls loadVerbData to read three raw XML
 * resources, passes the label lists and manyifirman to VerbListAdapter, and registers
 * ItemClickListener. Each XML resource is queried twice: the full text of every verb element
 * becomes a display label, while one child element's text fills a parallel list. The click
 * listener turns the tapped row's infinitive into a raw resource name, and the single MediaPlayer
 * field is shared by the listener, onStop and onDetach.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings({"unchecked", "unused"})
public class VerbListFragment extends Fragment {
    ListView listView;
    View rootView;
    private Activity activity;
    ArrayList<String> infinitive = new ArrayList<>();
    ArrayList<String> simplePasts = new ArrayList<>();
    ArrayList<String> participle = new ArrayList<>();
    ArrayList<String> infinitiveLabels = new ArrayList<>();
    ArrayList<String> pastLabels = new ArrayList<>();
    ArrayList<String> participleLabels = new ArrayList<>();
    String[] manyifirman;
    MediaPlayer fromAsset = null;

    public VerbListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.i_l, container, false);

        activity = getActivity();
        // The title string resource is passed through DecodeUtils.decodeBase64Twice before it is
        // shown.
        activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_vs)));
        // The adapter indexes manyifirman by row position, so it needs at least one entry per verb
        // label.
        manyifirman = getResources().getStringArray(R.array.manyifirman);

        // An idle player is created up front so that onStop, onDetach and the first click's
        // release() have an object to act on.
        fromAsset = new MediaPlayer();
        listView = (ListView) rootView.findViewById(R.id.verblist);

        try {
            // Forces left-to-right order so the columns keep the same order under a right-to-left
            // locale.
            listView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Layout setting error occured.", Toast.LENGTH_LONG).show();
        }

        // While this activity is in front, the hardware volume keys change the media stream
        // volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        try {

            // A failure here is reported only by a toast; the adapter below is still built from
            // whatever lists were filled before the exception.
            loadVerbData();
        } catch (Exception e) {
            Toast.makeText(activity, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The adapter gets the label lists, not infinitive, simplePasts or participle; of those
        // three, only infinitive is read in this file, by ItemClickListener.
        listView.setAdapter(new VerbListAdapter(activity, infinitiveLabels, pastLabels, participleLabels, manyifirman));
        listView.setOnItemClickListener(new ItemClickListener());

        return rootView;

    }

    // Runs two XPath queries on each of three raw XML resources, filling one label list and one
    // child-text list per resource; the three sections differ only in the resource, the child
    // element name and the target lists.
    private void loadVerbData() throws Exception {

        InputSource inputSource1 = new InputSource(getResources().openRawResource(R.raw.infinitive_data));
        // A second InputSource over a newly opened stream is needed because evaluate reads and
        // consumes its stream, so one source cannot serve both queries.
        InputSource inputSource2 = new InputSource(getResources().openRawResource(R.raw.infinitive_data));

        XPathFactory xpathFactory1 = XPathFactory.newInstance();
        XPath xpath1 = xpathFactory1.newXPath();

        XPathFactory xpathFactory2 = XPathFactory.newInstance();
        XPath xpath2 = xpathFactory2.newXPath();

        // //verb matches every verb element at any depth, in document order; getTextContent on
        // such an element joins the text of all its descendants, whitespace included, so one label
        // holds all of its children's text.
        XPathExpression expression1 = xpath1.compile("//verb");
        XPathExpression expression2 = xpath2.compile("//verb/infinitive");

        NodeList verbInfinitiveLabelList = (NodeList) expression1
                .evaluate(inputSource1, XPathConstants.NODESET);

        if (verbInfinitiveLabelList != null && verbInfinitiveLabelList.getLength() > 0) {
            // Clearing first stops a repeated onCreateView on the same fragment instance from
            // appending a second copy; when the query finds nothing, the list keeps its previous
            // contents.
            infinitiveLabels.clear();
            int size1 = verbInfinitiveLabelList.getLength();
            for (int i = 0; i < size1; i++) {
                Node node = verbInfinitiveLabelList.item(i);
                String nodeVal = node.getTextContent();
                // Drop the "_v" suffix and show underscores as hyphens
                nodeVal = nodeVal.replace("_v", "").replace("_", "-");
                // For example, "break_v" becomes "break" and "a_b" becomes "a-b"; every "_v" is
                // removed wherever it occurs before the remaining underscores turn into hyphens,
                // so "x_vy" becomes "xy".
                infinitiveLabels.add(nodeVal);
            }
        }

        NodeList nl1 = (NodeList) expression2
                .evaluate(inputSource2, XPathConstants.NODESET);

        // infinitive keeps the raw child text, with no suffix or underscore changes; its index i
        // matches row i of infinitiveLabels only when every verb element has exactly one
        // infinitive child.
        if (nl1 != null && nl1.getLength() > 0) {
            infinitive.clear();
            int size = nl1.getLength();
            for (int i = 0; i < size; i++) {
                Node node = nl1.item(i);
                String nodeVal = node.getTextContent();
                infinitive.add(nodeVal);
            }
        }

        InputSource inputSource1s = new InputSource(getResources().openRawResource(R.raw.simplepast_data));
        InputSource inputSource2s = new InputSource(getResources().openRawResource(R.raw.simplepast_data));

        XPathFactory xpathFactory1s = XPathFactory.newInstance();
        XPath xpath1s = xpathFactory1s.newXPath();

        XPathFactory xpathFactory2s = XPathFactory.newInstance();
        XPath xpath2s = xpathFactory2s.newXPath();

        XPathExpression expression1s = xpath1s.compile("//verb");
        XPathExpression expression2s = xpath2s.compile("//verb/simple-past");

        NodeList verbPastLabelList = (NodeList) expression1s
                .evaluate(inputSource1s, XPathConstants.NODESET);

        if (verbPastLabelList != null && verbPastLabelList.getLength() > 0) {
            pastLabels.clear();
            int size1 = verbPastLabelList.getLength();
            for (int i = 0; i < size1; i++) {
                Node node1 = verbPastLabelList.item(i);
                String nodeVal1 = node1.getTextContent();
                pastLabels.add(nodeVal1);
            }
        }

        NodeList nl2 = (NodeList) expression2s
                .evaluate(inputSource2s, XPathConstants.NODESET);

        if (nl2 != null && nl2.getLength() > 0) {
            simplePasts.clear();
            int size2 = nl2.getLength();
            for (int i = 0; i < size2; i++) {
                Node node2 = nl2.item(i);
                String nodeVal2 = node2.getTextContent();
                simplePasts.add(nodeVal2);
            }
        }

        InputSource inputSource1p = new InputSource(getResources().openRawResource(R.raw.participle_data));
        InputSource inputSource2p = new InputSource(getResources().openRawResource(R.raw.participle_data));

        XPathFactory xpathFactory1p = XPathFactory.newInstance();
        XPath xpath1p = xpathFactory1p.newXPath();

        XPathFactory xpathFactory2p = XPathFactory.newInstance();
        XPath xpath2p = xpathFactory2p.newXPath();

        XPathExpression expression1p = xpath1p.compile("//verb");
        XPathExpression expression2p = xpath2p.compile("//verb/participle");

        NodeList verbParticipleLabelList = (NodeList) expression1p
                .evaluate(inputSource1p, XPathConstants.NODESET);

        if (verbParticipleLabelList != null && verbParticipleLabelList.getLength() > 0) {
            participleLabels.clear();
            int size1 = verbParticipleLabelList.getLength();
            for (int i = 0; i < size1; i++) {
                Node node1 = verbParticipleLabelList.item(i);
                String nodeVal1 = node1.getTextContent();
                participleLabels.add(nodeVal1);
            }
        }

        NodeList nl3 = (NodeList) expression2p
                .evaluate(inputSource2p, XPathConstants.NODESET);

        if (nl3 != null && nl3.getLength() > 0) {
            participle.clear();
            int size3 = nl3.getLength();
            for (int i = 0; i < size3; i++) {
                Node node3 = nl3.item(i);
                String nodeVal3 = node3.getTextContent();
                participle.add(nodeVal3);
            }
        }

    }


    @Override
    public void onDetach() {
        // release() frees the player's native resources; if the fragment is shown again,
        // onCreateView creates a new player.
        fromAsset.stop();
        fromAsset.release();
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Only stops playback; the player object stays in the field so that onDetach or the next
        // click can still release it.
        fromAsset.stop();
        super.onStop();
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int resId = 0;
            // Clips for these verbs are stored with a "_v" suffix
            if (infinitive.get(position).equals("break")) {
                resId = getResources().getIdentifier("raw/break_v", null, activity.getPackageName());
            } else if (infinitive.get(position).equals("catch")) {
                resId = getResources().getIdentifier("raw/catch_v", null, activity.getPackageName());
            } else if (infinitive.get(position).equals("do")) {
                resId = getResources().getIdentifier("raw/do_v", null, activity.getPackageName());
            } else if (infinitive.get(position).equals("throw")) {
                resId = getResources().getIdentifier("raw/throw_v", null, activity.getPackageName());
            } else {
                resId = getResources().getIdentifier("raw/" + infinitive.get(position), null, activity.getPackageName());
            }
            // Releasing halts a clip that is still playing and frees its player before the next
            // player replaces it.
            fromAsset.release();
            // MediaPlayer.create returns a player that is already prepared, so start() can follow
            // directly; each tap makes a new player.
            fromAsset = MediaPlayer.create(activity, resId);
            fromAsset.start();

        }
    }

}
