/*
 * Compound view for one from-to route row. It shows the route text from GsonRouteFT.outputStr and
 * a star whose filled or outlined image follows isFavorite. setInfo must run before the star is
 * tapped, because the tap handler passes the stored route to the shared provider's
 * changeFavoriteRoute after flipping the flag, then shows a toast. setListener makes a tap on the
 * whole row hand the route to a FromToListener.
 */
package com.pellatra.by.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.by.Interfaces.FromToListener;
import com.pellatra.by.R;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.GsonRouteFT;

public class LayoutFromToRoute extends LinearLayout {

    private TextView routeCities;
    private GsonRouteFT fromToRoute;
    private ImageView favoriteIcon;
    private boolean isFavorite;
    private FromToListener listener;

    public LayoutFromToRoute(Context context) {
        super(context);
        init();
    }

    public LayoutFromToRoute(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutFromToRoute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.from_to_route_child, this);

        routeCities = (TextView)findViewById(R.id.route_cities);

        favoriteIcon = (ImageView)findViewById(R.id.favorite_icon);
        favoriteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first so that the icon, the stored change and the toast all use
                // the new state: false becomes true, the star fills, the route is saved as
                // favorite, and "added" is shown.
                isFavorite = !isFavorite;
                updateFavoriteIcon();
                CommonProvider.instance.getSharedProvider().changeFavoriteRoute(getContext(),fromToRoute, isFavorite, true);
                if(isFavorite){
                    Toast.makeText(getContext(), "Добавлено в избранное" , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Удалено из избранного", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setInfo(GsonRouteFT fromTo, boolean isFavorite) {
        this.isFavorite = isFavorite;
        this.fromToRoute = fromTo;
        // fromTo must not be null, since outputStr is called on it directly.
        routeCities.setText(fromToRoute.outputStr());
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon(){
        if(isFavorite){
            favoriteIcon.setImageResource(R.drawable.ic_star_white_24dp);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_star_border_white_24dp);
        }
    }

    public void setTitleColor(int colorId){
        // Takes a color resource id, which is resolved through the resources, not a raw color
        // value.
        routeCities.setTextColor(getResources().getColor(colorId));
    }

    public void setListener(FromToListener listener) {
        this.listener = listener;
        // The row becomes clickable only here; the field is read at tap time, so a later call
        // replaces the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LayoutFromToRoute.this.listener != null){
                    LayoutFromToRoute.this.listener.setFromTo(fromToRoute);
                }
            }
        });
    }
}
