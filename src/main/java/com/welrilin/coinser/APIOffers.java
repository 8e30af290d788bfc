package com.welrilin.coinser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welrilin.coinser.helper.BaseAppCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.controls.ReturnClickListener;
import app.network.CallbackHolder;
import app.network.ProfileLoadCallback;
import app.network.ResponseOwner;
import app.network.SessionManager;

/**
 * The offers of one offer network (extras: id, title), loaded at the start through the session check (ResponseOwner,
 * then ProfileLoadCallback). APIOffersCallback hands over the loaded list, or the error; a tap on an offer opens its
 * link.
 */
public class APIOffers extends BaseAppCompat {
    public static int INIT_FLAG;
    public RecyclerView recyclerView;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_offers);
        ((TextView) findViewById(R.id.api_title)).setText(getIntent().getStringExtra("title"));
        recyclerView = findViewById(R.id.api_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressView = findViewById(R.id.api_progress);
        findViewById(R.id.api_close).setOnClickListener(new ReturnClickListener(this, 1));
        SessionManager.validateSession(this, new ResponseOwner(new CallbackHolder(this,
                new ProfileLoadCallback(this, getIntent().getStringExtra("id"), new APIOffersCallback(this)))));
    }

    public static final class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.Holder> {
        public final APIOffers activity;
        public final ArrayList<HashMap<String, String>> offers;

        public OfferAdapter(APIOffers activity, ArrayList<HashMap<String, String>> offers) {
            this.activity = activity;
            this.offers = offers;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.api_offers_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HashMap<String, String> offer = offers.get(position);
            holder.title.setText(offer.get("title"));
            holder.description.setText(offer.get("description"));
            holder.amount.setText(offer.get("amount") + " JEWEL");
            Picasso.get().load(offer.get("image")).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ImageView image;
            public final TextView title, description, amount;

            public Holder(View v) {
                super(v);
                image = v.findViewById(R.id.api_item_image);
                title = v.findViewById(R.id.api_item_title);
                description = v.findViewById(R.id.api_item_desc);
                amount = v.findViewById(R.id.api_item_amount);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                String url = offers.get(getAdapterPosition()).get("url");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
