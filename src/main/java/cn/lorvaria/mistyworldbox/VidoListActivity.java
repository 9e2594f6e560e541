/*
 * Lists the video URLs held in NewsDetailActivity.videoList and opens the tapped one in
 * FullScreenVideo. The adapter is given that static list when loadlisten runs, and the back image
 * closes the screen.
 */
package cn.lorvaria.mistyworldbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lorvaria.mistyworldbox.adapter.VideoListAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class VidoListActivity extends Activity {
    private ListView ls;
    private ImageView bk;

    @Override
    protected void onPause() {
        super.onPause();
        // Page events use the same name in onPause and onResume, so the analytics pair them.
        MobclickAgent.onPageEnd("VidoListActivity");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VidoListActivity");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolist);
        // loadview must run first, because loadlisten uses the views it finds.
        loadview();
        loadlisten();

    }

    private void loadview(){
        ls=(ListView)findViewById(R.id.list);
        bk=(ImageView)findViewById(R.id.btn_back);


    }
    private void loadlisten(){
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses whatever list NewsDetailActivity.videoList holds at the moment this line runs.
        ls.setAdapter(new VideoListAdapter(getApplicationContext(), NewsDetailActivity.videoList));
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the item at this position to be a String; it is passed unchanged
                // as the "url" extra.
                String url = (String)ls.getItemAtPosition(position);
                Intent startClip = new Intent(getApplicationContext(), FullScreenVideo.class);
                startClip.putExtra("url", url);
                startActivity(startClip);
            }
        });

    }
}
