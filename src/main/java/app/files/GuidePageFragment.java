/*
 * Shows one page of a four-page guide that is hosted in HelpActivity's pager. The page index comes
 * from the arguments bundle or from setup. onCreateView binds the views and then fills in the
 * text, image, buttons and dot row for that index. Button clicks move the pager forward or back,
 * or finish the activity, and each click reports a sampled "guide" event. When setup did not pass
 * a pager, it is taken on demand from HelpActivity's viewPager field.
 */
package app.files;

import app.config.EventReporter;

import android.app.Activity;
import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;
import android.supprot.design.widgit.view.ScalingImageView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import free.video.downloader.freevideodownloader.activity.HelpActivity;
import com.bumptech.glide.Glide;
import res.DrawableResources;
import res.IdResources;
import res.LayoutResources;
import res.StringResources;

public class GuidePageFragment extends Fragment implements View.OnClickListener {
    private int pageIndex;
    private TextView pageNumberText;
    private TextView descriptionText;
    private ScalingImageView illustration;
    /**
     * Exactly four dots, one per page index 0 to 3; updateDots expects all four to be found in the
     * layout.
     */
    private ImageView[] dots = new ImageView[4];
    private LinearLayout bottomLayout;
    private RelativeLayout nextContainer;
    private Button actionButton;
    private View doneLayout;
    /**
     * Set in both onAttach and onCreateView, and used only as the fallback source for the pager.
     */
    private HelpActivity helpActivity;
    private MyViewPager viewPager;

    public static GuidePageFragment newInstance(int index) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * pageIndex is also read from the arguments bundle in onCreate when present. Without arguments
     * this method must run before onCreateView, or the fragment shows page 0.
     */
    public void setup(int index, MyViewPager pager) {
        pageIndex = index;
        viewPager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root view are not
        // applied.
        View view = inflater.inflate(LayoutResources.guidePageLayout, null);
        if (getActivity() != null && getActivity() instanceof HelpActivity) {
            helpActivity = (HelpActivity) getActivity();
        }
        pageNumberText = view.findViewById(IdResources.pageNumber);
        descriptionText = view.findViewById(IdResources.description);
        illustration = view.findViewById(IdResources.illustration);
        dots[0] = view.findViewById(IdResources.dot0);
        dots[1] = view.findViewById(IdResources.dot1);
        dots[2] = view.findViewById(IdResources.dot2);
        dots[3] = view.findViewById(IdResources.dot3);
        bottomLayout = view.findViewById(IdResources.bottomLayout);
        // This field holds the view with the previousButton id, so its clicks take the "previous"
        // branch in onClick.
        nextContainer = view.findViewById(IdResources.previousButton);
        doneLayout = view.findViewById(IdResources.doneLayout);
        actionButton = view.findViewById(IdResources.actionButton);
        view.findViewById(IdResources.closeButton).setOnClickListener(this);
        nextContainer.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        
        // Shown one-based: index 0 displays "1".
        pageNumberText.setText(String.valueOf(pageIndex + 1));
        updatePageContent();
        updateDots();
        return view;
    }

    private void updatePageContent() {
        // Without a context the page is not filled, because getString and Glide need one.
        if (getContext() == null) {
            return;
        }
        // An index outside 0 to 3 matches no case and leaves the layout's defaults in place.
        switch (pageIndex) {
            case 0:
                descriptionText.setText(Html.fromHtml(getString(StringResources.descriptionPage1)));
                Glide.with(getContext()).load(DrawableResources.firstImage).into(illustration);
                // The first page has no earlier page, so the back control is hidden.
                nextContainer.setVisibility(View.GONE);
                actionButton.setText(getString(StringResources.nextText));
                bottomLayout.setVisibility(View.GONE);
                break;
            case 1:
                descriptionText.setText(Html.fromHtml(getString(StringResources.descriptionPage2)));
                Glide.with(getContext()).load(DrawableResources.secondImage).into(illustration);
                nextContainer.setVisibility(View.VISIBLE);
                actionButton.setText(getString(StringResources.nextText));
                bottomLayout.setVisibility(View.GONE);
                break;
            case 2:
                descriptionText.setText(Html.fromHtml(getString(StringResources.descriptionPage3)));
                Glide.with(getContext()).load(DrawableResources.thirdImage).into(illustration);
                nextContainer.setVisibility(View.VISIBLE);
                actionButton.setText(getString(StringResources.nextText));
                bottomLayout.setVisibility(View.GONE);
                break;
            case 3:
                // Last page hides text and image and shows the finish layout
                pageNumberText.setVisibility(View.INVISIBLE);
                descriptionText.setVisibility(View.INVISIBLE);
                // The image is still loaded here even though the view is hidden on the next line.
                Glide.with(getContext()).load(DrawableResources.thirdImage).into(illustration);
                illustration.setVisibility(View.INVISIBLE);
                nextContainer.setVisibility(View.VISIBLE);
                actionButton.setText(getString(StringResources.finishText));
                bottomLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateDots() {
        for (int i = 0; i < dots.length; i++) {
            // For example, index 2 makes dot2 active and dots 0, 1 and 3 inactive.
            if (i == pageIndex) {
                dots[i].setImageResource(DrawableResources.dotActive);
            } else {
                dots[i].setImageResource(DrawableResources.dotInactive);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdResources.closeButton) {
            getActivity().finish();
            EventReporter.reportSampled(getContext(), "guide", "close");
        } else if (v.getId() == IdResources.actionButton) {
            // The last-page test uses the pager's current item and the adapter count, not
            // pageIndex. With a count of 4 and a current item of 3, the activity finishes instead
            // of moving on.
            if (getViewPager().getCurrentItem() == getViewPager().getAdapter().getCount() - 1) {
                getActivity().finish();
                EventReporter.reportSampled(getContext(), "guide", "last");
            } else {
                getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1, true);
                EventReporter.reportSampled(getContext(), "guide", "next");
            }
        } else if (v.getId() == IdResources.previousButton) {
            EventReporter.reportSampled(getContext(), "guide", "previous");
            // The event is reported before the pager moves, the opposite order from the "next"
            // branch.
            getViewPager().setCurrentItem(getViewPager().getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof HelpActivity) {
            helpActivity = (HelpActivity) activity;
        }
    }

    public MyViewPager getViewPager() {
        // The pager is resolved lazily and cached, and stays null if neither setup nor a
        // HelpActivity host provided one.
        if (viewPager == null && helpActivity != null) {
            viewPager = helpActivity.viewPager;
        }
        return viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the fields, including a pager set through setup, across
        // configuration changes.
        setRetainInstance(true);
        Bundle args = getArguments();
        // An index in the arguments takes precedence over one passed to setup earlier, because
        // this runs later.
        if (args != null && args.containsKey("index")) {
            pageIndex = args.getInt("index");
        }
    }
}
