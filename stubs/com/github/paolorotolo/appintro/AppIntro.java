// Stand-in for AppIntro for AndroidX (com.github.paolorotolo:appintro, not served for AndroidX): a pager
// of the added slides with skip, next and done buttons that holds on a slide whose policy is not met.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AppIntro, which inflates its own layout with page indicator dots and a separate done
 * button, this stub builds a plain pager over a bar with skip and next buttons, and the next
 * button's text turns to done on the last slide.
 */
public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button skipButton;
    private Button nextButton;
    private int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe past a slide whose policy is not met is taken back.
                if (position > currentPage && !isPolicyRespected(currentPage)) {
                    pager.setCurrentItem(currentPage);
                    ((ISlidePolicy) slides.get(currentPage)).onUserIllegallyRequestedNextPage();
                    return;
                }
                currentPage = position;
                updateButtons();
            }
        });

        skipButton = button("SKIP");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(currentPage)));
        nextButton = button("NEXT");
        nextButton.setOnClickListener(v -> onNextPressed());

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.argb(64, 0, 0, 0));
        bar.addView(skipButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar);
        setContentView(root);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        nextButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void onSkipPressed(Fragment currentFragment) {
        onDonePressed(currentFragment);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    private void onNextPressed() {
        Fragment current = slides.get(currentPage);
        if (!isPolicyRespected(currentPage)) {
            ((ISlidePolicy) current).onUserIllegallyRequestedNextPage();
        } else if (currentPage == slides.size() - 1) {
            onDonePressed(current);
        } else {
            pager.setCurrentItem(currentPage + 1);
        }
    }

    private boolean isPolicyRespected(int position) {
        Fragment slide = slides.get(position);
        return !(slide instanceof ISlidePolicy) || ((ISlidePolicy) slide).isPolicyRespected();
    }

    private void updateButtons() {
        boolean last = currentPage == slides.size() - 1;
        nextButton.setText(last ? "DONE" : "NEXT");
    }

    private Button button(String text) {
        Button button = new Button(this, null, androidx.appcompat.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        return button;
    }
}
