/*
 * A dialog fragment assembled from recorded settings into the dialog_material layout, where each
 * optional section stays hidden unless its flag was set. onCreateDialog reveals the title,
 * message, custom view and button rows. onStart then dims the background and sizes the window.
 * Button taps run the caller's listener and then dismiss, and pausing the host also dismisses, so
 * the dialog never outlives the visible activity.
 */
package com.callanix.analogclockwidget.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callanix.analogclockwidget.R;

import java.util.ArrayList;

/**
 * Chainable builder. The setters only record content and flags, and onCreateDialog builds the
 * views from them. setContext must be called before showing, because context is used in show and
 * onCreateDialog.
 */
public class ClockDialog extends DialogFragment {
	
	protected Context context;
	protected Resources resources;
	private final String tag = "ClockDialog";
	/**
	 * Each flag is set by its setter, and onCreateDialog shows a section only when its flag is
	 * true.
	 */
	private boolean  hasPositive,hasNegative,hasNeutral,hasTitle, hasCustomView, hasMessage;
	
	private LinearLayout contentPanel, buttonPanel, customPanel;
	private TextView titleView, messageView, positiveButton, neutralButton, negativeButton;
	private String title,message, positiveText, neutralText, negativeText;
	private View.OnClickListener positiveListener, neutralListener, negativeListener;
	private View customView;
	/**
	 * The buttons are laid out side by side.
	 */
	private int orientation = LinearLayout.HORIZONTAL;
	private ArrayList<String> textItems = new ArrayList<>();
	private ArrayList<Long> timeItems = new ArrayList<>();
	
	
	public ClockDialog() {}
	
	/**
	 * Resources are cached here for subclasses. context must be an AppCompatActivity, because show
	 * casts it.
	 */
	public ClockDialog setContext(Context context) {
		this.context = context;
		this.resources = context.getResources();
		return this;
	}

	

	public ClockDialog setCustomView(View view) {
		hasCustomView = true;
		customView = view;
		return this;
	}

	
	public ClockDialog setTitle(String title) {
		hasTitle = true;
		this.title = title;
		return this;
	}

	
	/**
	 * The caller's listener may be null; the wrapper still dismisses the dialog, so every tap
	 * closes it.
	 */
	public ClockDialog setPositiveButton(String text, final View.OnClickListener listener) {
		hasPositive = true;
		positiveText = text;
		positiveListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(listener!=null) listener.onClick(v);
				ClockDialog.this.dismiss();
			}
		};
		return this;
	}
	
	public void show() {
		try {
			// The activity's fragment manager throws IllegalStateException after state is saved;
			// ignoring it means the dialog is simply not shown then.
			super.show(((AppCompatActivity) context).getFragmentManager(), null);
		} catch (IllegalStateException ignored) { }
	}

	public ClockDialog setMessage(String msg) {
		hasMessage = true;
		this.message = msg;
		return this;
	}

	public ClockDialog setNegativeButton(String text, final View.OnClickListener listener) {
		hasNegative = true;
		negativeText = text;
		negativeListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(listener!=null) listener.onClick(v);
				ClockDialog.this.dismiss();
			}
		};
		return this;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		/* Main Dialog */
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// requestFeature must come before setContentView, which is why the window is set up before
		// any content is added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		/* Choose  Layout	*/
		View mainLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_material, null);

		/* Content Panel     */
		if(hasTitle || hasMessage) {
			// The panel is revealed only if a title or message will fill it.
			contentPanel = (LinearLayout) mainLayout.findViewById(R.id.contentPanel);
			contentPanel.setVisibility(View.VISIBLE);
		}

		/* Title     		*/
		if(hasTitle) {
			titleView = (TextView) mainLayout.findViewById(R.id.alertTitle);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
			Log.d(tag, "title enabled");
		}

		/* Message  		*/
		if(hasMessage) {
			messageView = (TextView) mainLayout.findViewById(R.id.message);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);

		}

		/* Custom View      */
		if(hasCustomView) {

			customPanel = (LinearLayout) mainLayout.findViewById(R.id.customPanel);
			customPanel.setVisibility(View.VISIBLE);

			// List and recycler views already scroll, so they go in directly, while any other view
			// is wrapped in a ScrollView so tall content can still be reached.
			if(customView instanceof ListView || customView instanceof RecyclerView) {
				customPanel.addView(customView);
			} else {
				ScrollView scrollView = new ScrollView(context);
				scrollView.addView(customView);
				customPanel.addView(scrollView);
			}

		}

		/* Button Panel     */

		if(hasPositive || hasNegative) {
			// The neutral button is not part of this condition, so a neutral button alone leaves
			// the panel hidden.
			buttonPanel = (LinearLayout) mainLayout.findViewById(R.id.buttonPanel);
			buttonPanel.setVisibility(View.VISIBLE);
			buttonPanel.setOrientation(orientation);
		}

		/* Button Positive  */
		if(hasPositive) {
			positiveButton = (TextView) mainLayout.findViewById(R.id.buttonPositive);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(positiveListener);
		}

		/* Button Neutral   */
		if(hasNeutral) {
			neutralButton = (TextView) mainLayout.findViewById(R.id.buttonNeutral);
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setText(neutralText);
			neutralButton.setOnClickListener(neutralListener);
		}

		/* Button Negative  */
		if(hasNegative) {
			negativeButton = (TextView) mainLayout.findViewById(R.id.buttonNegative);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(negativeListener);
		}

		dialog.setContentView(mainLayout);
		return dialog;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause means the dialog is gone after the activity leaves the foreground.
		dismiss();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		/* Customize Window */
        Window window = getDialog().getWindow();
	    // Window attributes are changed here because the window only exists once the dialog is
	    // created.
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.dimAmount = 0.33f;
	    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    window.setAttributes(params);
	    /* Set Width */
	    DisplayMetrics metrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Width is 90% of the screen, for example 1080 px wide gives 972 px, and the height wraps
	    // its content.
	    int width = (int) (metrics.widthPixels*0.90);
	    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Marked deprecated to steer callers to show(), which supplies the fragment manager from
	 * context.
	 */
	@Deprecated
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

}
