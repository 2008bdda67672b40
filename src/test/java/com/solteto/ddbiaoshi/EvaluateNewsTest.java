/*
 * Drives the evaluation list and the message list against the server after a real login. Each test
 * checks how rows are bound, how load-more and pull-to-refresh change the adapter count, and which
 * image shows for an empty or refused reply.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cicue.tools.SharedPreference;
import com.solteto.ddbiaoshi.ui.home.MyEvaluateActivity;
import com.solteto.ddbiaoshi.ui.home.NewsActivity;

import org.junit.Test;

public class EvaluateNewsTest extends AppTestBase {

	@Test
	public void evaluationsPageAndShowTheCustomerStarsAndText() throws Exception {
		login("123456");
		MyEvaluateActivity evaluate = start(MyEvaluateActivity.class, "8");
		ListView list = evaluate.findViewById(R.id.myevaluate_list);
		// The count includes the list header, which is why row(list, 0) reads adapter position 1.
		waitFor(() -> list.getAdapter().getCount() == 12);
		View first = row(list, 0);
		assertEquals("139****1000", text(first, R.id.biaoju_list_user));
		assertTrue(text(first, R.id.biaoju_list_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Ratings are compared with zero tolerance, so the second row's 4.5 checks that half stars
		// survive binding.
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.biaoju_list_star)).getRating(), 0);
		assertEquals(4.5f, ((RatingBar) row(list, 1).findViewById(R.id.biaoju_list_star)).getRating(), 0);
		assertEquals("来得很快，服务专业", text(first, R.id.biaoju_list_content));
		loadMore(list);
		// One load-more adds two rows, taking the count from 12 to 14. A second load-more finds
		// nothing and only toasts.
		waitFor(() -> list.getAdapter().getCount() == 14);
		loadMore(list);
		waitForToast("没有更多数据");
		pullToRefresh(list);
		// A refresh reloads from the first page, so the count drops back from 14 to 12.
		waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void noEvaluationsAndRefusedRequestsShowTheirImages() throws Exception {
		login("123456");
		MyEvaluateActivity none = start(MyEvaluateActivity.class, "9");
		ImageView empty = none.findViewById(R.id.myevaluate_null);
		// Member id 9 gets no evaluations, so the placeholder image is shown with the no-data
		// drawable.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.tupian_zaiwushuju, resId(empty.getDrawable()));
		// A token the server rejects makes the same page show the network-failure drawable
		// instead.
		SharedPreference.put(app, "token", "stale");
		MyEvaluateActivity refused = start(MyEvaluateActivity.class, "8");
		ImageView failed = refused.findViewById(R.id.myevaluate_null);
		waitFor(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.tupian_wangluobugeili, resId(failed.getDrawable()));
	}

	@Test
	public void messagesShowTheirStateAndAreMarkedRead() throws Exception {
		login("123456");
		assertEquals("1", get("biaoshi/getuserinfo.do").getString("newmessage"));
		// Cleared first, so the assertion right after start proves that NewsActivity sets the flag
		// while starting.
		MainActivity.newmes = false;
		NewsActivity news = start(NewsActivity.class, null);
		assertTrue(MainActivity.newmes);
		ListView list = news.findViewById(R.id.news_list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("未读", text(row(list, 0), R.id.news_list_isread));
		assertEquals("已读", text(row(list, 3), R.id.news_list_isread));
		assertEquals("您附近有新的救援订单，请及时查看", text(row(list, 0), R.id.news_list_content));
		assertTrue(text(row(list, 0), R.id.news_list_createtime).startsWith("20"));
		// Once the list has loaded, the server reports newmessage 0, so loading the messages marks
		// them read there.
		assertEquals("0", get("biaoshi/getuserinfo.do").getString("newmessage"));
		loadMore(list);
		waitFor(() -> list.getAdapter().getCount() == 14);
		loadMore(list);
		waitForToast("没有更多数据");
	}
}
