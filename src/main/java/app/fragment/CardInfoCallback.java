/*
 * Fills the album fragment's model card from a card-info response. The city name comes from
 * DistrictManager, followed by measurements, shoe size, shoulder width, cup and price, and the
 * first photo becomes the avatar. Any exception, such as a null data object, is caught and logged,
 * and fields already set stay as they are.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ModelCardInfoBean;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.DistrictManager;
import app.util2.RequestTask;

class CardInfoCallback implements RequestTask.ResultCallback {
	CardInfoCallback(ModelAlbumFragment fragment) {
		owner = fragment;
	}

	final ModelAlbumFragment owner;

	@Override
	public void onResult(String url, String response) {
		try {
			Gson gson = new Gson();
			ResponseBean.ModelCardInfoResponse r = gson.fromJson(response, ResponseBean.ModelCardInfoResponse.class);
			ModelCardInfoBean bean = r.data;
			DistrictManager dm = DistrictManager.getInstance(owner.getActivity());
			// The numeric city is converted to a string key for the lookup. An empty result shows
			// a placeholder label.
			String text = dm.getDistrictText(String.valueOf(bean.city));
			owner.cityView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(text)) {
				owner.cityView.setText(text);
			} else {
				owner.cityView.setText("城市：-");
			}

			owner.heightView.setText(owner.getString(R.string.model_detail_card_height, bean.height));
			owner.weightView.setText(owner.getString(R.string.model_detail_card_weight, bean.weight));
			owner.bustView.setText(owner.getString(R.string.model_detail_card_chest, bean.getB()));
			owner.waistView.setText(owner.getString(R.string.model_detail_card_waist, bean.getW()));
			owner.hipView.setText(owner.getString(R.string.model_detail_card_hip, bean.getH()));
			owner.shoeCodeView.setText(owner.getString(R.string.model_detail_card_shoes_code, bean.shoesCode));
			owner.shoulderView.setText(owner.getString(R.string.model_detail_card_shoulder_breadth, bean.shoulderBreadth));
			// TextUtils.isEmpty covers null as well, so a null or empty cup shows "-".
			owner.cupView.setText(owner.getString(R.string.model_detail_card_cup, TextUtils.isEmpty(bean.cup) ? "-" : bean.cup));
			owner.priceButton.setVisibility(View.VISIBLE);
			// The price text appears only when unit is non-null. Otherwise a placeholder label is
			// shown, even if price is set.
			if (bean.unit != null) {
				owner.priceButton.setText(String.format("￥%s/%s", bean.price, bean.unit));
			} else {
				owner.priceButton.setText("拍摄价格：-");
			}
			// Throws if photoList is null or empty. The catch below absorbs this, and the avatar
			// sizing that follows is skipped.
			owner.imageLoader.displayImage(bean.photoList.get(0).path, owner.avatarView, owner.photoOptions);
			
			int width = MyApplication.getScreenWidth(owner.getActivity());
			// Makes the avatar a square two thirds of the screen width, e.g. 1080 px gives 720 x
			// 720.
			width = width * 2 / 3;
			owner.avatarView.getLayoutParams().width = width;
			owner.avatarView.getLayoutParams().height = width;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
