/*
 * Hosts the app's four main tabs in one container. Tapping a bottom layout sets that tab's icon
 * and label to the selected look, resets the other three, then hides the current fragment and
 * shows the chosen one, adding it the first time. The estate tab first checks the stored isLogin
 * flag and opens AccountLoginActivity instead when the flag is false. Back presses and fragment
 * results posted under "onbackpress" share one double-press rule. A first press opens a two-second
 * window, and a second press inside it calls ActivityCollector.finishAll.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.fragment.CommitteeFragment;
import com.yw.babyowner.fragment.EstateFragment;
import com.yw.babyowner.fragment.HomeFragment;
import com.yw.babyowner.fragment.MineFragment;
import com.yw.babyowner.util.ActivityCollector;

import java.util.Timer;
import java.util.TimerTask;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab order: index 0 is home, 1 estate, 2 committee and 3 mine. The index values set in
     * onClick select from this array.
     */
    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private EstateFragment estateFragment;
    private CommitteeFragment committeeFragment;
    private MineFragment mineFragment;
    /**
     * Index of the fragment now shown. Its default of 0 matches the home fragment added in
     * onCreate.
     */
    private int currentTabIndex;
    /**
     * Tab being switched to in onClick. It keeps its last value when the estate tab is refused.
     */
    private int index;

    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.rl_estate)
    RelativeLayout rl_estate;
    @BindView(R.id.rl_committee)
    RelativeLayout rl_committee;
    @BindView(R.id.rl_mine)
    RelativeLayout rl_mine;

    @BindView(R.id.img_home)
    ImageView img_home;
    @BindView(R.id.img_estate)
    ImageView img_estate;
    @BindView(R.id.img_committee)
    ImageView img_committee;
    @BindView(R.id.img_mine)
    ImageView img_mine;

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_estate)
    TextView tv_estate;
    @BindView(R.id.tv_committee)
    TextView tv_committee;
    @BindView(R.id.tv_mine)
    TextView tv_mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        homeFragment = new HomeFragment();
        estateFragment = new EstateFragment();
        committeeFragment = new CommitteeFragment();
        mineFragment = new MineFragment();
        fragments = new Fragment[] { homeFragment, estateFragment, committeeFragment, mineFragment };
        // Only the home fragment is added up front. The others are added the first time their tab
        // is chosen. Tabs that the manager brought back after a rotation or a process restore are
        // removed at once, before they make their views, so only these new ones show.
        FragmentTransaction start = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.navigation_content) {
                start.remove(restored);
            }
        }
        // commitNow applies the transaction at once, so home is attached before the onClick call
        // below and before any later transaction hides it.
        start.add(R.id.navigation_content, homeFragment).show(homeFragment).commitNow();

        // currentTabIndex is still 0 here, so the home case finds the tab already current. It
        // changes no icons and commits no transaction; it only leaves currentTabIndex at 0.
        onClick(rl_home);

        // 设置fragment页面回调监听
        getSupportFragmentManager().setFragmentResultListener("onbackpress", this,
                new FragmentResultListener() {
                    @Override public void onFragmentResult(String requestKey, Bundle result) {
                        checkBack();
                    }
                });
    }

    @Override
    @OnClick({ R.id.rl_home, R.id.rl_estate, R.id.rl_committee, R.id.rl_mine })
    public void onClick(View v) {
        // Every case follows the same steps. It sets the chosen icon to pressed and its label
        // green and resets the other three, then hides the current fragment and shows the chosen
        // one in a single transaction. Tapping the tab already shown only reassigns
        // currentTabIndex.
        switch (v.getId()) {
            case R.id.rl_home:
                index=0;
                if (currentTabIndex != index) {
                    img_home.setImageResource(R.mipmap.home_pressed);
                    img_estate.setImageResource(R.mipmap.estate_normal);
                    img_committee.setImageResource(R.mipmap.committee_normal);
                    img_mine.setImageResource(R.mipmap.mine_normal);

                    tv_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                    tv_estate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_committee.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));

                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    // Example, committee to home: fragments[2] is hidden, home is already added,
                    // so fragments[0] is only shown. commit applies the change asynchronously.
                    trx.hide(fragments[currentTabIndex]);
                    // The isAdded check keeps a fragment from being added to the container a
                    // second time on later visits.
                    if(!fragments[index].isAdded()){
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                }
                currentTabIndex = index;
                break;
            case R.id.rl_estate:

                // Without the stored isLogin flag the tab is not switched. The login screen opens,
                // and both index and currentTabIndex keep their previous values.
                if (!BaseApplication.SpUtils.getBoolean("isLogin")){

                    startActivity(new Intent(this, AccountLoginActivity.class));

                }else {

                    index=1;
                    if (currentTabIndex != index) {
                        img_home.setImageResource(R.mipmap.home_normal);
                        img_estate.setImageResource(R.mipmap.estate_pressed);
                        img_committee.setImageResource(R.mipmap.committee_normal);
                        img_mine.setImageResource(R.mipmap.mine_normal);

                        tv_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                        tv_estate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                        tv_committee.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                        tv_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));

                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if(!fragments[index].isAdded()){
                            trx.add(R.id.navigation_content, fragments[index]);
                        }
                        trx.show(fragments[index]).commit();
                    }
                    // Set only inside the logged-in branch, so a refused tap never changes which
                    // tab counts as shown.
                    currentTabIndex = index;

                }


                break;
            case R.id.rl_committee:
                index=2;
                if (currentTabIndex != index) {
                    img_home.setImageResource(R.mipmap.home_normal);
                    img_estate.setImageResource(R.mipmap.estate_normal);
                    img_committee.setImageResource(R.mipmap.committee_pressed);
                    img_mine.setImageResource(R.mipmap.mine_normal);

                    tv_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_estate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_committee.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                    tv_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));

                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if(!fragments[index].isAdded()){
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                }
                currentTabIndex = index;
                break;
            case R.id.rl_mine:
                index=3;
                if (currentTabIndex != index) {
                    img_home.setImageResource(R.mipmap.home_normal);
                    img_estate.setImageResource(R.mipmap.estate_normal);
                    img_committee.setImageResource(R.mipmap.committee_normal);
                    img_mine.setImageResource(R.mipmap.mine_pressed);

                    tv_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_estate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_committee.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack88));
                    tv_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));

                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if(!fragments[index].isAdded()){
                        // First visit to the mine tab: fragments[3] is attached here and shown in
                        // the same commit.
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                }
                // Assigned even when no switch happened, so it keeps naming the tab on screen.
                currentTabIndex = index;
                break;
            default:
                break;
        }

    }



    /*************
     * 退出事件处理
     *************************************************************************************/
    private TimerTask timerTask = null;
    private Timer timer = null;
    /**
     * True during the two seconds after a first Back press. The main thread reads it and the Timer
     * thread resets it.
     */
    private boolean isExit = false;

    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * A first call sets isExit, shows a centred toast and schedules a reset after 2000 ms. A call
     * while isExit is still true calls ActivityCollector.finishAll instead. Example: presses at 0
     * ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void checkBack() {
        if (isExit) {
            ActivityCollector.finishAll();
        } else {
            // A new Timer is made for each first press, because the task cancels its timer when it
            // runs and a cancelled Timer cannot schedule again.
            timer = new Timer();
            isExit = true;
            Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread after 2000 ms, ending that thread and
                    // re-arming the first-press state.
                    timer.cancel();
                    isExit = false;
                }
            };
            // The 2000 ms delay is the length of the exit window.
            timer.schedule(timerTask, 2000);
        }
    }
}
