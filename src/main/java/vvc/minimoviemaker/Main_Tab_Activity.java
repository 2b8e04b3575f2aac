package vvc.minimoviemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Main tabs. The Home tab shows HomeFragment; the Theme tab opens the Theme screen.
 */
public class Main_Tab_Activity extends FragmentActivity implements View.OnClickListener {
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_tab);

        findViewById(R.id.tab_theme).setOnClickListener(this);
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, homeFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_theme:
                startActivity(new Intent(this, Theme.class));
                break;
        }
    }

    /**
     * HomeFragment asks through ActivityCompat with request code 1, which FragmentActivity does
     * not pass on to its fragments, so the answer is handed on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
