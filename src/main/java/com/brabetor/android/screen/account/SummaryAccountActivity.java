package com.brabetor.android.screen.account;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <code>SummaryAccountActivity</code> displays the session duration and the amount played during the session.
 */
public class SummaryAccountActivity extends GenericActivity {

  public static final String TAG = SummaryAccountActivity.class.getSimpleName();

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The layout must be set before loadSummary looks up its views.
    setContentView(R.layout.account_summary_screen);
    mActionBar = (ActionBar)findViewById(R.id.actionbar);
    loadSummary();
  }

  /**
   * Each value is shown only when known; a null duration or amount leaves the layout's own text.
   */
  private void loadSummary() {

    TextView durationView = (TextView)findViewById(R.id.account_summary_duration);
    Long sessionDuration = AuthenticationManager.getInstance().getSessionDuration();
    if (sessionDuration != null) {
      durationView.setText(formatDuration(sessionDuration));
    }

    TextView amountView = (TextView)findViewById(R.id.account_summary_amount);
    Float amountSportPlayed = AuthenticationManager.getInstance().getAmountSportPlayed();
    if (amountSportPlayed != null) {
      amountView.setText(ValueFormatter.formatCurrency(amountSportPlayed));
    }

    // Close the dialog box
    Button closeButton = (Button)findViewById(R.id.account_summary_close_button);
    closeButton.setOnClickListener(new SummaryCloseClickListener(this));
  }

  /**
   * Takes whole seconds; Date expects milliseconds, hence the factor of 1000. Example: 3725 s
   * gives "01:02:05" and 125 s gives "02:05".
   */
  private String formatDuration(final long seconds) {

    // Show the hours only if the duration reaches one hour
    SimpleDateFormat df = null;
    if (seconds >= 3600) {
      df = new SimpleDateFormat("HH:mm:ss");
    }
    else {
      df = new SimpleDateFormat("mm:ss");
    }
    // The duration is not a point in time, so no time zone offset must be applied
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    String currentDate = df.format(new Date(seconds * 1000));
    Logger.i(TAG, "currentDate String %s ", currentDate);

    return currentDate;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {

    // No menu for this screen
    return false;
  }

}
