/*
 * Builds one guide page from its index: the step number, text and picture come from two parallel
 * arrays. Its button either moves the pager on or, on the last page, logs the finish and closes
 * the host activity. The index and pager come from setup(), or, when that was not called, from the
 * newInstance() arguments and the container.
 */
package unnamed;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import free.video.downloader.freevideodownloader.R;

/**
 * One page of the three-page Twitter guide. Its button moves the pager on, and on the last page
 * closes the guide.
 */
public class GuideFragment extends Fragment {
    /**
     * Both arrays are indexed by pageIndex and must stay the same length; an index outside them
     * throws when the page is built.
     */
    private static final int[] TEXTS = {R.string.twitter_guide_1, R.string.twitter_guide_2, R.string.twitter_guide_3};
    private static final int[] PICTURES = {R.drawable.player_guide_1, R.drawable.player_guide_2, R.drawable.player_guide_3};

    private int pageIndex;
    private MyViewPager viewPager;
    private boolean fromMainPage;

    public static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setup(int index, MyViewPager pager) {
        pageIndex = index;
        viewPager = pager;
    }

    public void setFromMainPage(boolean fromMainPage) {
        this.fromMainPage = fromMainPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without setup(), as when the system recreates the fragment, the index falls back to the
        // arguments and the pager to the container view.
        if (viewPager == null) {
            Bundle args = getArguments();
            if (args != null) {
                pageIndex = args.getInt("index", pageIndex);
            }
            if (container instanceof MyViewPager) {
                viewPager = (MyViewPager) container;
            }
        }
        View view = inflater.inflate(R.layout.twitter_guide_page, container, false);
        ((TextView) view.findViewById(R.id.guide_step)).setText(String.valueOf(pageIndex + 1));
        ((TextView) view.findViewById(R.id.guide_text)).setText(TEXTS[pageIndex]);
        view.findViewById(R.id.guide_picture).setBackgroundResource(PICTURES[pageIndex]);
        Button action = view.findViewById(R.id.guide_action);
        // With three texts, index 2 is the last page.
        boolean last = pageIndex == TEXTS.length - 1;
        action.setText(last ? R.string.twitter_guide_done : R.string.twitter_guide_next);
        action.setOnClickListener(v -> {
            if (last) {
                // The event label tells whether the guide was opened from the main page.
                AnalyticsLogger.logEvent(getActivity(), "twitter guide", fromMainPage ? "done from main page" : "done");
                getActivity().finish();
            } else if (viewPager != null) {
                viewPager.setCurrentItem(pageIndex + 1, true);
            }
        });
        return view;
    }
}
