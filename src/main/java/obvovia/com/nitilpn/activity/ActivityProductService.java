package obvovia.com.nitilpn.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.util.List;

import obvovia.com.nitilpn.R;

public class ActivityProductService extends AppCompatActivity {

    private ImageView img_loc;

    private List<String> product_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        init();

    }

    /**
     * Binds the img_loc view; if the layout lacks that id, the field stays null.
     */
    private void init() {

        img_loc = (ImageView) this.findViewById(R.id.img_loc);

    }
}
