/*
 * Stand-in for com.github.appintro.AppIntro (AppIntro 6, not served here). Only the members the
 * app uses: addSlide, isWizardMode, isSystemBackButtonLocked, onDonePressed and onSkipPressed.
 * The slides show one at a time in a container above a row of buttons: Skip (or, in wizard mode
 * past the first slide, Back), Next, and Done on the last slide. Skip and Done call
 * onSkipPressed / onDonePressed with the slide shown; the system Back key goes to the previous
 * slide, or does nothing while it is locked.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalretia.text.voice.camera.speach.translator.translation.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int position;
    private boolean shown;
    private boolean wizardMode;
    private boolean systemBackButtonLocked;
    private Button back;
    private Button skip;
    private Button next;
    private Button done;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A plain container in place of the library's pager: slides cannot be swiped and no
        // progress indicator shows.
        FrameLayout pager = new FrameLayout(this);
        pager.setId(R.id.view_pager);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        back = button(buttons, R.id.back, "Back", v -> showSlide(position - 1));
        skip = button(buttons, R.id.skip, "Skip", v -> onSkipPressed(currentSlide()));
        next = button(buttons, R.id.next, "Next", v -> showSlide(position + 1));
        done = button(buttons, R.id.done, "Done", v -> onDonePressed(currentSlide()));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Button button(LinearLayout row, int id, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** The slides are added in the subclass's onCreate; the first one shows once that is done. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSlide(0);
    }

    protected void addSlide(Fragment fragment) {
        slides.add(fragment);
        updateButtons();
    }

    private void showSlide(int index) {
        if (index < 0 || index >= slides.size()) {
            return;
        }
        position = index;
        shown = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.view_pager, slides.get(index)).commitNowAllowingStateLoss();
        updateButtons();
    }

    @Nullable
    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(position);
    }

    private void updateButtons() {
        if (!shown) {
            return;
        }
        boolean first = position == 0;
        boolean last = position == slides.size() - 1;
        back.setVisibility(wizardMode && !first ? View.VISIBLE : View.GONE);
        skip.setVisibility(wizardMode && !first ? View.GONE : View.VISIBLE);
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    protected boolean isWizardMode() {
        return wizardMode;
    }

    protected void setWizardMode(boolean wizardMode) {
        this.wizardMode = wizardMode;
        updateButtons();
    }

    protected boolean isSystemBackButtonLocked() {
        return systemBackButtonLocked;
    }

    protected void setSystemBackButtonLocked(boolean locked) {
        this.systemBackButtonLocked = locked;
    }

    @Override
    public void onBackPressed() {
        if (systemBackButtonLocked) {
            return;
        }
        if (position > 0) {
            showSlide(position - 1);
        } else {
            super.onBackPressed();
        }
    }

    protected void onDonePressed(@Nullable Fragment currentFragment) {
    }

    protected void onSkipPressed(@Nullable Fragment currentFragment) {
    }
}
