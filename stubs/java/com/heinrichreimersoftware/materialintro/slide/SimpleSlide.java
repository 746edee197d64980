// Stand-in for material-intro's simple slide (not served here): a fragment with a title, a description and an image.
package com.heinrichreimersoftware.materialintro.slide;

import android.binding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmera.android.uiapptemplate2.R;

/**
 * Is the fragment itself, whereas material-intro's SimpleSlide is a Slide that supplies a separate
 * fragment.
 */
public class SimpleSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = DataBindingUtil.inflate(inflater, args.getInt("layout"), container).getRoot();
        TextView title = view.findViewById(R.id.mi_title);
        TextView description = view.findViewById(R.id.mi_description);
        title.setText(args.getCharSequence("title"));
        // An unset colour reads as 0 and makes ContextCompat.getColor throw; material-intro
        // instead picks text colours from the slide background.
        title.setTextColor(ContextCompat.getColor(getContext(), args.getInt("titleColor")));
        description.setText(args.getCharSequence("description"));
        description.setTextColor(ContextCompat.getColor(getContext(), args.getInt("descriptionColor")));
        ((ImageView) view.findViewById(R.id.mi_image)).setImageResource(args.getInt("image"));
        return view;
    }

    // Builds a slide.
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder() {
            args.putInt("layout", R.layout.mi_fragment_simple_slide);
        }

        public Builder a(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public Builder b(CharSequence description) {
            args.putCharSequence("description", description);
            return this;
        }

        // Image resource.
        public Builder e(int image) {
            args.putInt("image", image);
            return this;
        }

        // Colour resource of the title.
        public Builder a(int titleColor) {
            args.putInt("titleColor", titleColor);
            return this;
        }

        // Colour resource of the description.
        public Builder b(int descriptionColor) {
            args.putInt("descriptionColor", descriptionColor);
            return this;
        }

        // Layout resource holding mi_image, mi_title and mi_description.
        public Builder f(int layout) {
            args.putInt("layout", layout);
            return this;
        }

        public SimpleSlide a() {
            SimpleSlide slide = new SimpleSlide();
            slide.setArguments(args);
            return slide;
        }
    }
}
