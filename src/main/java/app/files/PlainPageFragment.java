/*
 * Shows a fixed page layout; the index stored by newInstance does not change what is displayed.
 */
package app.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import res.LayoutResources;

public class PlainPageFragment extends Fragment {

    /**
     * The index is kept in the arguments bundle under "index", the same key GuidePageFragment
     * uses.
     */
    public static PlainPageFragment newInstance(int index) {
        PlainPageFragment fragment = new PlainPageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied.
        View view = inflater.inflate(LayoutResources.pageLayout, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fragment instance is kept across configuration changes.
        setRetainInstance(true);
    }
}
