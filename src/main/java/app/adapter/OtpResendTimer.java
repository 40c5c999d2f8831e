/*
 * Counts down the OTP resend wait on one of eight verification screens, ticking once per second.
 * mode selects the activity class that target is cast to, so a caller must pass the mode that
 * matches its screen or the cast will fail. Each tick writes the whole seconds remaining into that
 * screen's counter. When time runs out, the counter is reset to "60", the countdown layout is
 * hidden and the resend link is shown. The caller creates the timer with the wait length and then
 * calls start.
 */
package app.adapter;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

public final class OtpResendTimer extends CountDownTimer {
    /**
     * Mode 0 is CustomerVerifyEmailOTP, 1 is CustomerVerifyMobileOTP, 2 is UserRegVerifyOTP, 3 is
     * VerifyLoginEmailOTP, 4 is VerifyLoginOTP, 5 is VerifyOTP and 6 is VerifyEmailOTP. Any other
     * value, including 7, is treated as VerifyFirebaseMobileOTP.
     */
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;

    public OtpResendTimer(androidx.appcompat.app.AppCompatActivity target, long millisInFuture, int mode) {
        // The 1000 ms interval gives one onTick per second. millisInFuture is the total wait,
        // taken from the screen's timeout field by callers such as PhoneVerificationCallbacks.
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                CustomerVerifyEmailOTP activity0 = (CustomerVerifyEmailOTP) target;
                // The second setText replaces this one at once, so the counter ends up showing
                // "60" whatever the timeout value is.
                activity0.countText.setText(String.valueOf(activity0.resendTimeoutMillis / 1000));
                activity0.countText.setText("60");
                // Swapping visibility hides the running countdown and exposes the resend link, so
                // the user can ask for a new code.
                activity0.resendLayout.setVisibility(View.GONE);
                activity0.resendOtpText.setVisibility(View.VISIBLE);
                break;
            case 1:
                CustomerVerifyMobileOTP activity1 = (CustomerVerifyMobileOTP) target;
                // Same reset for the mobile OTP screen, which is the mode
                // PhoneVerificationCallbacks uses.
                activity1.countText.setText(String.valueOf(activity1.resendTimeoutMillis / 1000));
                activity1.countText.setText("60");
                activity1.resendLayout.setVisibility(View.GONE);
                activity1.resendOtpText.setVisibility(View.VISIBLE);
                break;
            case 2:
                UserRegVerifyOTP activity2 = (UserRegVerifyOTP) target;
                // This screen names its fields countdownText and timeoutMillis, so it needs its
                // own branch even though the steps are the same.
                activity2.countdownText.setText(String.valueOf(activity2.timeoutMillis / 1000));
                activity2.countdownText.setText("60");
                activity2.resendLayout.setVisibility(View.GONE);
                activity2.resendText.setVisibility(View.VISIBLE);
                break;
            case 3:
                VerifyLoginEmailOTP activity3 = (VerifyLoginEmailOTP) target;
                // The login screens keep their wait in countdownMillis and their link in
                // resendText.
                activity3.countdownText.setText(String.valueOf(activity3.countdownMillis / 1000));
                activity3.countdownText.setText("60");
                activity3.resendLayout.setVisibility(View.GONE);
                activity3.resendText.setVisibility(View.VISIBLE);
                break;
            case 4:
                VerifyLoginOTP activity = (VerifyLoginOTP) target;
                activity.countdownText.setText(String.valueOf(activity.countdownMillis / 1000));
                activity.countdownText.setText("60");
                activity.resendLayout.setVisibility(View.GONE);
                activity.resendText.setVisibility(View.VISIBLE);
                break;
            case 5:
                VerifyOTP activity5 = (VerifyOTP) target;
                // VerifyOTP mixes naming styles, using countdownText with resendTimeoutMillis.
                activity5.countdownText.setText(String.valueOf(activity5.resendTimeoutMillis / 1000));
                activity5.countdownText.setText("60");
                activity5.resendLayout.setVisibility(View.GONE);
                activity5.resendText.setVisibility(View.VISIBLE);
                break;
            case 6:
                VerifyEmailOTP activity6 = (VerifyEmailOTP) target;
                activity6.countText.setText(String.valueOf(activity6.resendTimeoutMillis / 1000));
                activity6.countText.setText("60");
                activity6.resendLayout.setVisibility(View.GONE);
                activity6.resendOtpText.setVisibility(View.VISIBLE);
                break;
            default:
                // Any mode value not listed above ends up here, so an unrecognized mode fails at
                // this cast unless target really is a VerifyFirebaseMobileOTP.
                VerifyFirebaseMobileOTP activity7 = (VerifyFirebaseMobileOTP) target;
                activity7.countText.setText(String.valueOf(activity7.resendTimeoutMillis / 1000));
                activity7.countText.setText("60");
                activity7.resendLayout.setVisibility(View.GONE);
                activity7.resendOtpText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                ((CustomerVerifyEmailOTP) target).countText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 1:
                ((CustomerVerifyMobileOTP) target).countText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 2:
                ((UserRegVerifyOTP) target).countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 3:
                ((VerifyLoginEmailOTP) target).countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 4:
                ((VerifyLoginOTP) target).countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 5:
                ((VerifyOTP) target).countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            case 6:
                ((VerifyEmailOTP) target).countText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
            default:
                ((VerifyFirebaseMobileOTP) target).countText.setText(String.valueOf(millisUntilFinished / 1000));
                break;
        }
    }
}
