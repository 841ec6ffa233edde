/*
 * Lets the user edit the clock widget's appearance and writes each change straight into the shared
 * settings object from Appanalogclock.getInstance().getSettings(). onCreate sets up ads unless the
 * user has donated, then initViews looks up the controls, fills them from the settings through
 * loadSettings and only afterwards attaches the listeners. Seek bars, check boxes, the font radio
 * group and the label field write their values on every change. Colour cards store a target code
 * in colorTarget and open a ColorPickerDialog, and onColorChanged later uses that code to decide
 * which colour to save. Pressing back may show a preloaded interstitial ad.
 */
package com.callanix.analogclockwidget.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.color.ColorCallback;
import com.callanix.analogclockwidget.color.ColorPickerDialog;
import com.callanix.analogclockwidget.settings.ClockDialog;
import com.callanix.analogclockwidget.settings.ClockPainter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * One instance handles every control, because it is the listener for card clicks, check box
 * toggles, font radio changes and colour picker results. The two onCheckedChanged overloads are
 * told apart only by their parameter types.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener,ColorCallback{
    AppCompatSeekBar sizeSeekBar,faceSizeSeekBar;
    CardView bgColorCard, secondColorCard, minuteColorCard, digitalClockColorCard, dateColorCard, labelColorCard, dialColorCard, resetCard,moreAppCard;
    TextView bgColorText, secondColorText, minuteColorText, digitalClockColorText, dateColorText, labelColorText, dialColorText;
    CheckBox secondHandCheck, digitalClockCheck,  dateCheck;
    EditText labelText;
    RadioGroup fontGroup;
    /**
     * Which colour the open picker edits: 1 background, 2 second hand, 3 minute hand, 4 date, 5
     * digital clock, 6 label, 7 dial. It starts at 0, which matches no case in onColorChanged, so
     * a picker result before any card click changes nothing.
     */
    int colorTarget = 0;
    /**
     * Stays null when the user has donated, because loadInterstitialAd is then never called;
     * onBackPressed checks for this before touching it.
     */
    InterstitialAd interstitialAd = null;
    /**
     * Opens the picker preset to the current colour. The chosen value comes back through
     * onColorChanged on this activity, so colorTarget must already be set when this is called.
     */
    private void openColorPicker(int colorValue) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, colorValue);
        colorPickerDialog.show(this);

    }

    private void initViews() {
        sizeSeekBar = (AppCompatSeekBar) findViewById(R.id.sbsize);
        faceSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.sbfacesize);
        bgColorCard = (CardView) findViewById(R.id.card_bgcolor);
        resetCard = (CardView) findViewById(R.id.card_reset);
        secondColorCard = (CardView) findViewById(R.id.card_secondcolor);
        minuteColorCard = (CardView) findViewById(R.id.card_minutecolor);
        digitalClockColorCard = (CardView) findViewById(R.id.card_digitalclockcolor);
        dateColorCard = (CardView) findViewById(R.id.card_datecolor);
        labelColorCard = (CardView) findViewById(R.id.card_labelcolor);
        dialColorCard = (CardView) findViewById(R.id.card_Dialcolor);
        moreAppCard = (CardView) findViewById(R.id.card_moreapp);
        bgColorText = (TextView) findViewById(R.id.txt_bgcolor);
        secondColorText = (TextView) findViewById(R.id.txt_secondcolor);
        minuteColorText = (TextView) findViewById(R.id.txt_minutecolor);
        digitalClockColorText = (TextView) findViewById(R.id.txt_digitalclockcolor);
        dateColorText = (TextView) findViewById(R.id.txt_datecolor);
        labelColorText = (TextView) findViewById(R.id.txt_labelcolor);
        dialColorText = (TextView) findViewById(R.id.txt_dialcolor);
        secondHandCheck = (CheckBox) findViewById(R.id.chksecondhand);
        labelText = (EditText) findViewById(R.id.txt_label);
        digitalClockCheck = (CheckBox) findViewById(R.id.chkdigitalclock);
        dateCheck = (CheckBox) findViewById(R.id.chkdate);
        fontGroup=(RadioGroup)findViewById(R.id.rbg_font);
        // Runs before any listener is attached, so filling the controls here does not write the
        // same values back into the settings.
        loadSettings();
        // Seek bar progress is the size minus 50: progress 0 gives size 50 and progress 30 gives
        // size 80. loadSettings applies the reverse offset.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Appanalogclock.getInstance().getSettings().setSize(i+50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Uses the same offset of 50 as the size bar, but applies it to the wear size.
        faceSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Appanalogclock.getInstance().getSettings().setWearSize(i+50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bgColorCard.setOnClickListener(this);
        resetCard.setOnClickListener(this);
        secondColorCard.setOnClickListener(this);
        minuteColorCard.setOnClickListener(this);
        digitalClockColorCard.setOnClickListener(this);
        dateColorCard.setOnClickListener(this);
        labelColorCard.setOnClickListener(this);
        dialColorCard.setOnClickListener(this);
        moreAppCard.setOnClickListener(this);
        secondHandCheck.setOnCheckedChangeListener(this);
        digitalClockCheck.setOnCheckedChangeListener(this);
        dateCheck.setOnCheckedChangeListener(this);
        fontGroup.setOnCheckedChangeListener(this);
        labelText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on every keystroke, so a label made only of spaces is
                // saved as an empty string.
                Appanalogclock.getInstance().getSettings().setLabel(s.toString().trim());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the settings into the controls. Each of the first six radio buttons is shown in the
     * typeface whose index matches its position, and the stored font style picks which child is
     * checked. This requires at least six RadioButton children and a style from 0 to 5. When this
     * runs after the listeners exist, as it does after a reset, the changes made here can fire
     * them and write the shown values back into the settings.
     */
    private void loadSettings() {
        ((RadioButton)fontGroup.getChildAt(0)).setTypeface(ClockPainter.getTypeface(0));
        ((RadioButton)fontGroup.getChildAt(1)).setTypeface(ClockPainter.getTypeface(1));
        ((RadioButton)fontGroup.getChildAt(2)).setTypeface(ClockPainter.getTypeface(2));
        ((RadioButton)fontGroup.getChildAt(3)).setTypeface(ClockPainter.getTypeface(3));
        ((RadioButton)fontGroup.getChildAt(4)).setTypeface(ClockPainter.getTypeface(4));
        ((RadioButton)fontGroup.getChildAt(5)).setTypeface(ClockPainter.getTypeface(5));
        ((RadioButton)fontGroup.getChildAt(Appanalogclock.getInstance().getSettings().getFontStyle())).setChecked(true);
        // Reverses the +50 in the seek bar listeners, so a stored size of 80 shows as progress 30.
        sizeSeekBar.setProgress(Appanalogclock.getInstance().getSettings().getSize()-50);
        faceSizeSeekBar.setProgress(Appanalogclock.getInstance().getSettings().getWearSize()-50);
        bgColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getBackgroundColor());
        secondColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getSecondaryColor());
        minuteColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getMinuteHand());
        digitalClockColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getDigitalClockColor());
        dateColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getDateColor());
        labelColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getLabelColor());
        labelText.setTextColor(Appanalogclock.getInstance().getSettings().getLabelColor());
        dialColorText.setBackgroundColor(Appanalogclock.getInstance().getSettings().getDialColor());
        secondHandCheck.setChecked(Appanalogclock.getInstance().getSettings().isSecondHand());
        labelText.setTypeface(Appanalogclock.getInstance().getCandaraFont());
        labelText.setTextColor(ContextCompat.getColor(this, R.color.text));
        labelText.setText(Appanalogclock.getInstance().getSettings().getLabel());
        digitalClockCheck.setChecked(Appanalogclock.getInstance().getSettings().isDigitalClock());
        dateCheck.setChecked(Appanalogclock.getInstance().getSettings().isDate());
    }

    /**
     * Initialises the ads SDK with the app id from resources and requests a banner for the adView
     * in the layout. onCreate calls this only for users who have not donated.
     */
    private void loadBannerAd() {
        String appId = getResources().getString(R.string.appid);
        MobileAds.initialize(getApplicationContext(), appId);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a new interstitial for the unit id from resources and starts loading it, so it can be
     * ready by the time the user presses back.
     */
    private void loadInterstitialAd() {
        String interstitialId = getResources().getString(R.string.intrestitialid);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // When a load fails, the whole method runs again: interstitialAd is replaced by a
                // fresh instance and a new request is sent.
                loadInterstitialAd();
            }

            @Override
            public void b() {

                super.b();
            }
        });
    }

    /**
     * Saves a picked colour to the setting chosen by colorTarget and paints the matching swatch,
     * so the screen shows the change at once. For example, after the date card sets colorTarget to
     * 4, the colour goes to setDateColor and to dateColorText.
     */
    @Override
    public void onColorChanged(int selectedColor) {
        switch (colorTarget) {
            case 1:
                Appanalogclock.getInstance().getSettings().setBackgroundColor(selectedColor);
                bgColorText.setBackgroundColor(selectedColor);
                break;
            case 2:
                Appanalogclock.getInstance().getSettings().setSecondaryColor(selectedColor);
                secondColorText.setBackgroundColor(selectedColor);
                break;
            case 3:
                Appanalogclock.getInstance().getSettings().setMinuteHand(selectedColor);
                minuteColorText.setBackgroundColor(selectedColor);
                break;
            case 4:
                Appanalogclock.getInstance().getSettings().setDateColor(selectedColor);
                dateColorText.setBackgroundColor(selectedColor);
                break;
            case 5:
                Appanalogclock.getInstance().getSettings().setDigitalClockColor(selectedColor);
                digitalClockColorText.setBackgroundColor(selectedColor);
                break;
            case 6:
                Appanalogclock.getInstance().getSettings().setLabelColor(selectedColor);
                labelColorText.setBackgroundColor(selectedColor);
                break;
            case 7:
                Appanalogclock.getInstance().getSettings().setDialColor(selectedColor);
                dialColorText.setBackgroundColor(selectedColor);
                break;
        }
    }

    /**
     * super.onBackPressed finishes the activity first. The ad is then shown only to non-donors
     * whose interstitial has finished loading; otherwise back simply closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!Appanalogclock.getInstance().getSettings().isDonated())
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }
    }

    /**
     * Maps each of the three check boxes, by view id, to its on/off setting. Any other button id
     * is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.chksecondhand:
                Appanalogclock.getInstance().getSettings().setSecondHand(b);
                break;
            case R.id.chkdigitalclock:
                Appanalogclock.getInstance().getSettings().setDigitalClock(b);
                break;
            case R.id.chkdate:
                Appanalogclock.getInstance().getSettings().setDate(b);
                break;
        }

    }
    /**
     * Ignores checkedId and instead scans the first six children in order, saving the index of the
     * first checked one as the font style. If none is checked, nothing is stored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (((RadioButton)fontGroup.getChildAt(0)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(0);
        } else if (((RadioButton)fontGroup.getChildAt(1)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(1);
        } else if (((RadioButton)fontGroup.getChildAt(2)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(2);
        } else if (((RadioButton)fontGroup.getChildAt(3)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(3);
        } else if (((RadioButton)fontGroup.getChildAt(4)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(4);
        } else if (((RadioButton)fontGroup.getChildAt(5)).isChecked()) {
            Appanalogclock.getInstance().getSettings().setFontStyle(5);
        }
    }
    /**
     * Routes card clicks by view id. Each colour card sets colorTarget before opening the picker,
     * because onColorChanged reads it when the result arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_moreapp:
                try {
                    // Opens the developer page from the string resource with an ACTION_VIEW
                    // intent. If no app can handle the intent, the exception is printed and the
                    // screen stays as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developerAccount))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.card_bgcolor:
                colorTarget = 1;
                openColorPicker(Appanalogclock.getInstance().getSettings().getBackgroundColor());
                break;
            case R.id.card_Dialcolor:
                colorTarget = 7;
                openColorPicker(Appanalogclock.getInstance().getSettings().getDialColor());
                break;
            case R.id.card_secondcolor:
                colorTarget = 2;
                openColorPicker(Appanalogclock.getInstance().getSettings().getSecondaryColor());
                break;
            case R.id.card_minutecolor:
                colorTarget = 3;
                openColorPicker(Appanalogclock.getInstance().getSettings().getMinuteHand());
                break;
            case R.id.card_labelcolor:
                colorTarget = 6;
                openColorPicker(Appanalogclock.getInstance().getSettings().getLabelColor());
                break;
            case R.id.card_digitalclockcolor:
                colorTarget = 5;
                openColorPicker(Appanalogclock.getInstance().getSettings().getDigitalClockColor());
                break;
            case R.id.card_datecolor:
                colorTarget = 4;
                openColorPicker(Appanalogclock.getInstance().getSettings().getDateColor());
                break;
            // Asks for confirmation before resetting; Cancel only closes the dialog.
            case R.id.card_reset:
                final ClockDialog dialog = new ClockDialog();
                dialog.setContext(SettingActivity.this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage("Are you sure? do you want to reset clock.");
                dialog.setPositiveButton("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // apply updates the in-memory preferences at once and writes them to disk
                       // in the background, so the loadSettings call that follows does not wait on
                       // storage.
                       Appanalogclock.getInstance().getSettings().getPreferences().edit().clear().apply();
                        loadSettings();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Inflates the layout before anything calls findViewById. For non-donors it initialises ads
     * and starts loading both the interstitial and the banner; for donors it hides the banner
     * view. initViews runs last in both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (!Appanalogclock.getInstance().getSettings().isDonated()) {
            String appId = getResources().getString(R.string.appid);
            MobileAds.initialize(getApplicationContext(), appId);
            loadInterstitialAd();
            loadBannerAd();
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
        initViews();

    }
}
