/*
 * Runs the VOD commands end to end through Commands.run against StubServer and compares their
 * parsed beans with the stub data. Most tests start from the recommendation index at tjindex_url
 * and follow the URLs it returns, so a broken index parse also fails the later steps. The other
 * tests append query parameters to configured paths: p or pagenum picks the page, n or pagesize
 * the page size, and em splits one set into separate lists. The helper run treats any reported
 * error as a failure. Only aBrokenAnswerGivesNullAndTheException calls Commands.run directly, so
 * it can inspect the error.
 */
package cn.dalvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.dalvitro.adapter.recommend.RecSectionCommand;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.vod.ChannelTypeBean;
import cn.dalvitro.beans.vod.VideoListBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VideoNewBean;
import cn.dalvitro.beans.vod.VodDetailCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.beans.vod.VodErjiBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.HttpVideoInfoBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.beans.vod.player.XiyouListBean;
import cn.dalvitro.beans.vod.player.XyDetailBean;
import cn.dalvitro.beans.vodnew.RecSectionItemBean;
import cn.dalvitro.beans.vodnew.VodNewIndexBean;
import cn.dalvitro.command.vod.CatThrCommand;
import cn.dalvitro.command.vod.ChannelTypeCommand;
import cn.dalvitro.command.vod.VideoListCommand;
import cn.dalvitro.command.vod.VideoNewCommand;
import cn.dalvitro.command.vod.VodDetailCatThrCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.command.vod.VodErJiCommand;
import cn.dalvitro.command.vod.XiyouListCommand;
import cn.dalvitro.command.vod.player.HttpVideoInfoCommand;
import cn.dalvitro.command.vod.player.VideoAdCallCommand;
import cn.dalvitro.command.vod.player.XyDetailCommand;
import cn.dalvitro.command.vodnew.VodNewIndexCommand;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.HttpTools;
import stub.Data;

/** The VOD commands through MainService against the stand-in, read back against stubs/data/vod_*.json. */
@RunWith(RobolectricTestRunner.class)
public class VodCommandsTest {

    /**
     * Unwraps a command's outcome and fails the test if the command reported any error, so callers
     * only ever receive results from successful runs.
     */
    private static <T> T run(cn.dalvitro.command.AbstractCommand<T> command) throws Exception {
        Commands.Outcome<T> outcome = Commands.run(command);
        assertNull(outcome.error);
        return outcome.result;
    }

    /**
     * Collects the getT titles in list order, so a single equality check covers both the content
     * and the order.
     */
    private static List<String> titles(List<VodPlayVideoItem> items) {
        List<String> titles = new ArrayList<String>();
        for (VodPlayVideoItem item : items) {
            titles.add(item.getT());
        }
        return titles;
    }

    private static List<String> names(List<VodDetailItemBean> items) {
        List<String> names = new ArrayList<String>();
        for (VodDetailItemBean item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void indexNamesCategoriesSectionsAndBanner() throws Exception {
        VodNewIndexBean index = run(new VodNewIndexCommand(Commands.path("tjindex_url")));
        assertEquals("推荐", index.getTitle());
        // Four categories. The tests below use category 0 (a TV category with filter rows),
        // category 2 (whose category value is "3" and whose filter options carry list URLs) and
        // category 3 (which has no filter).
        assertEquals(4, index.getmCategoryListBeans().size());
        assertEquals("cid=cn06", index.getmCategoryListBeans().get(0).getCid());
        assertEquals("3", index.getmCategoryListBeans().get(2).getCategory());
        assertEquals("2", index.getmRecommendBigImgBeans().get(0).getVtype());
        assertEquals("1", index.getmRecommendBigImgBeans().get(1).getVtype());

        // Section 1 of the recommendations contains a column set. Its list URL comes from the
        // index, not from the paths table.
        RecSectionItemBean section = run(new RecSectionCommand(index.getmRecommendItemBeans().get(1).getListUrl()));
        assertEquals("1", section.getSectionListBeans().get(0).getVtype());
        // The column set's newest issue is its last one in the data.
        assertEquals("4", section.getSectionListBeans().get(2).getVtype());
        assertEquals("百工 第100期", section.getSectionListBeans().get(2).getLastVideo());
    }

    @Test
    public void categoryPageListsHottestFirstAndItsFilterRows() throws Exception {
        VodNewIndexBean index = run(new VodNewIndexCommand(Commands.path("tjindex_url")));
        VodErjiBean tv = run(new VodErJiCommand(index.getmCategoryListBeans().get(0).getListUrl()));
        // The same set leads both the item list and the big-item list, so the hottest set is first
        // in each.
        assertEquals("长河", tv.getItemList().get(0).getTitle());
        assertEquals("海港", tv.getItemList().get(1).getTitle());
        assertEquals("长河", tv.getBigItemList().get(0).getTitle());
        assertTrue(tv.getItemList().get(0).ismIsRealBean());
        // Filter rows come from a separate URL carried by the category page. Row 1 is the cd row,
        // and its first option is the catch-all 全部.
        List<ChannelTypeBean> rows = run(new ChannelTypeCommand(tv.getFilterUrl()));
        assertEquals("cd", rows.get(1).getType());
        assertEquals("全部", rows.get(1).getItems().get(0));

        VodErjiBean album = run(new VodErJiCommand(index.getmCategoryListBeans().get(3).getListUrl()));
        // A category without filters leaves filterUrl null rather than empty.
        assertNull(album.getFilterUrl());
    }

    @Test
    public void categoryThreeFilterOptionsCarryTheirListUrls() throws Exception {
        VodNewIndexBean index = run(new VodNewIndexCommand(Commands.path("tjindex_url")));
        VodErjiBean picks = run(new VodErJiCommand(index.getmCategoryListBeans().get(2).getListUrl()));
        List<ChannelTypeBean> rows = run(new ChannelTypeCommand(picks.getFilterUrl()));
        // For category "3" each filter option carries its own list URL in listUrlItems, so an
        // option is fetched directly instead of being added as query parameters. Option 0 is the
        // unfiltered list with 3 items, and option 1 narrows it to 2.
        VodDetailCatThrBean all = run(new VodDetailCatThrCommand(rows.get(0).getListUrlItems().get(0)));
        VodDetailCatThrBean people = run(new VodDetailCatThrCommand(rows.get(0).getListUrlItems().get(1)));
        assertEquals(3, all.getItems().size());
        assertEquals(2, people.getItems().size());
        assertEquals("茶事", people.getItems().get(1).getTitle());

        // Each item of that narrowed list links in turn to a video list, which in the stub data
        // holds three videos.
        VideoListCatThrBean list = run(new CatThrCommand(people.getItems().get(1).getListUrl()));
        assertEquals("主持人丙", list.getToastmaster());
        assertEquals(3, list.getVideoItems().size());
    }

    @Test
    public void setsArePagedNewestYearFirstAndFiltered() throws Exception {
        // n is the page size and p the page number. With n=2 and 4 sets in total, page 2 holds the
        // third and fourth sets, in newest-year-first order.
        String base = Commands.path("vset_url") + "&cid=cn06&n=2";
        VodDetailNewBean second = run(new VodDetailNewCommand(base + "&p=2"));
        assertEquals("4", second.getTotal());
        assertEquals(java.util.Arrays.asList("城南", "古道"), names(second.getDetaiItems()));

        // Filter values are URL-encoded as UTF-8. The empty cd applies no filter, so only the fl
        // value narrows the list.
        VodDetailNewBean city = run(new VodDetailNewCommand(base + "&fl=" + URLEncoder.encode("都市", "UTF-8") + "&cd=&p=1"));
        assertEquals(java.util.Arrays.asList("海港", "城南"), names(city.getDetaiItems()));
        // A page that has results carries no errcode.
        assertNull(city.getErrcode());
    }

    @Test
    public void aPageWithoutSetsHasNoItemsButAnErrcode() throws Exception {
        // A filter pair that matches nothing gives total "0", a null item list (not an empty one)
        // and a non-null errcode, so code that reads the items must handle null.
        VodDetailNewBean none = run(new VodDetailNewCommand(Commands.path("vset_url") + "&cid=cn06&n=20&cd="
                + URLEncoder.encode("香港", "UTF-8") + "&fl=" + URLEncoder.encode("古装", "UTF-8") + "&p=1"));
        assertNull(none.getDetaiItems());
        assertEquals("0", none.getTotal());
        assertTrue(none.getErrcode() != null);
    }

    @Test
    public void videoListsAreSplitByEmAndPaged() throws Exception {
        String base = Commands.path("vlist_url") + "&vsid=VS01";
        // With 4 episodes under em=01 and n=3, page 1 holds episodes 1 to 3 and page 2 holds only
        // the fourth. getVideoCount gives the total for the em value, not the size of the page.
        VideoListBean third = run(new VideoListCommand(base + "&em=01&n=3&p=2"));
        assertEquals(4, third.getVideoCount());
        assertEquals(java.util.Arrays.asList("长河 第4集"), titles(third.getVideoItems()));
        // The set's own fields, such as fl, come back with every page.
        assertEquals("古装", third.getVideoSetItems().getFl());

        // em=02 is a separate list within the same set and holds only the extra clip.
        VideoListBean highlights = run(new VideoListCommand(base + "&em=02&n=20"));
        assertEquals(java.util.Arrays.asList("长河 花絮"), titles(highlights.getVideoItems()));

        // A page past the end gives an empty list, not null.
        VideoListBean beyond = run(new VideoListCommand(base + "&em=01&n=3&p=3"));
        assertEquals(0, beyond.getVideoItems().size());
    }

    @Test
    public void columnIssuesKeepTheAskedSetNewestFirst() throws Exception {
        // lmlast_url returns the newest issues of the page, newest first. The second argument
        // picks which set within the page to keep.
        VideoNewBean latest = run(new VideoNewCommand(Commands.path("lmlast_url") + "&id=PAGE06", "VS06"));
        assertEquals(java.util.Arrays.asList("百工 第100期", "百工 第99期"), titles(latest.getVideoItems()));

        // The query day is computed from the current clock, two days back (86400000 ms per day),
        // in yyyyMMdd format. Setting st equal to et asks for that single day.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        VideoNewBean past = run(new VideoNewCommand(Commands.path("lmlist_url") + "&id=PAGE06&st=" + day + "&et=" + day, "VS06"));
        assertEquals(java.util.Arrays.asList("百工 第98期", "百工 第97期"), titles(past.getVideoItems()));
        // The same day asked with set VS07 returns only that set's clip, so the set argument
        // filters the answer.
        VideoNewBean clips = run(new VideoNewCommand(Commands.path("lmlist_url") + "&id=PAGE06&st=" + day + "&et=" + day, "VS07"));
        assertEquals(java.util.Arrays.asList("百工 片段 陶艺"), titles(clips.getVideoItems()));
    }

    @Test
    public void albumsArePagedByPagenum() throws Exception {
        // pagenum counts from 1. With 5 items and pagesize 2, page 3 holds only the fifth item.
        XiyouListBean third = run(new XiyouListCommand(Commands.path("xiyou21_url") + "&albumid=AL01&pagesize=2&pagenum=3"));
        assertEquals(5, third.getTotal());
        assertEquals(java.util.Arrays.asList("街角咖啡 5"), titles(third.getPlayVideoItems()));
        // xiyou22_url returns the album's detail items; the first of them carries a username.
        XyDetailBean detail = run(new XyDetailCommand(Commands.path("xiyou22_url") + "&albumid=AL01"));
        assertEquals("用户甲", detail.getXyDetailItems().get(0).getUsername());
    }

    @Test
    public void videoInfoLeadsToAMasterPlaylistWithOneVariantPerBitrateBand() throws Exception {
        // dianbo_url already ends in its parameter separator, so pid is appended without an
        // ampersand.
        HttpVideoInfoBean info = run(new HttpVideoInfoCommand(Commands.path("dianbo_url") + "pid=V0101"));
        assertEquals("0", info.get_public());
        String master = HttpTools.get(info.getHls_url());
        // The bands VodPlayActivity maps to its five bitrate names, BANDWIDTH / 1024 in kbps.
        int[] upper = {300, 600, 900, 1600, 2500};
        // band counts the variant streams found so far. It also indexes upper, so a sixth variant
        // would run past the array and throw.
        int band = 0;
        String[] lines = master.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("BANDWIDTH")) {
                // Spaces are removed before splitting, so "BANDWIDTH = n" and "BANDWIDTH=n" parse
                // the same way; the value ends at the next comma.
                int kbps = Integer.parseInt(lines[i].replace(" ", "").split("BANDWIDTH=")[1].split(",")[0]) / 1024;
                // Each variant must fall in the next band up: above the previous upper bound and
                // no higher than its own. For example, BANDWIDTH=460800 gives 450 kbps, which lies
                // in (300, 600], so it must be the second variant.
                assertTrue(kbps <= upper[band] && (band == 0 || kbps > upper[band - 1]));
                // The URI on the line after the stream tag is resolved against the master URL by
                // getVarientPlaylist. The variant must be a complete VOD playlist, with at least
                // one segment and an end tag.
                String variant = HttpTools.get(HttpTools.getVarientPlaylist(info.getHls_url(), lines[i + 1]));
                assertTrue(variant.contains("#EXTINF") && variant.contains("#EXT-X-ENDLIST"));
                band++;
            }
        }
        assertEquals(5, band);

        assertEquals("1", run(new HttpVideoInfoCommand(Commands.path("dianbo_url") + "pid=V0402")).get_public());
        // An unknown pid still parses without error but has no hls_url.
        assertNull(run(new HttpVideoInfoCommand(Commands.path("dianbo_url") + "pid=NOPE")).getHls_url());
    }

    /**
     * Fills in the first vodAdCall URL template from ads.json. random is fixed at 42 so requests
     * repeat exactly, catalog and duration (in seconds) steer which ad is chosen, and the set and
     * video ids are carried into the tracking URLs.
     */
    private static String template(String vid, int seconds, String catalog) throws Exception {
        String template = Data.object("ads.json").getJSONObject("cbox_aphone").getJSONArray("vodAdCall").getJSONObject(0).getString("url");
        return template.replace("{random}", "42").replace("{catalog}", catalog).replace("{duration}", String.valueOf(seconds))
                .replace("{videosetid}", "VS01").replace("{videoid}", vid);
    }

    @Test
    public void prerollIsTheCatalogsAdWithTrackingAtItsSeconds() throws Exception {
        // A 2700-second video in the ad_tv catalog gets that catalog's 15-second preroll.
        VideoAdCallBean ad = run(new VideoAdCallCommand(template("V0101", 2700, "ad_tv")));
        assertEquals("15", ad.getDuration());
        assertTrue(HttpTools.get(ad.getUrl()).contains("#EXTINF"));
        List<String> at = new ArrayList<String>();
        for (PathUrl path : ad.getPathUrls()) {
            at.add(path.getTitle());
        }
        // Tracking points are titled by their second and must come back in this order.
        assertEquals(java.util.Arrays.asList("1", "5", "-1"), at);
        // The video id put into the template reaches the last tracking URL.
        assertTrue(ad.getPathUrls().get(2).getUrl().contains("vid=V0101"));

        // Another catalog gets the ad booked for every catalog.
        assertEquals("10", run(new VideoAdCallCommand(template("V0501", 1800, "ad_doc"))).getDuration());
    }

    @Test
    public void aShortVideoGetsNoPrerollAndThePauseAdIsAnImage() throws Exception {
        // At 50 seconds the video gets no preroll: the bean has a null url and a tracking list
        // that is empty rather than null.
        VideoAdCallBean none = run(new VideoAdCallCommand(template("V0591", 50, "ad_doc")));
        assertNull(none.getUrl());
        assertEquals(0, none.getPathUrls().size());

        // The pause ad URL is a single template string, not a list like vodAdCall, and it goes
        // through the same VideoAdCallCommand.
        String pauseUrl = Data.object("ads.json").getJSONObject("cbox_aphone").getString("vodAdPause").replace("{random}", "7");
        VideoAdCallBean pause = run(new VideoAdCallCommand(pauseUrl));
        assertTrue(pause.getUrl().endsWith(".png"));
        assertEquals(1, pause.getPathUrls().size());
    }

    @Test
    public void aBrokenAnswerGivesNullAndTheException() throws Exception {
        HttpVideoInfoBean info = run(new HttpVideoInfoCommand(Commands.path("dianbo_url") + "pid=V0101"));
        // An HLS playlist is not the JSON that VideoListCommand parses. The command then returns a
        // null result and reports a CntvException in the outcome instead of throwing.
        Commands.Outcome<VideoListBean> outcome = Commands.run(new VideoListCommand(info.getHls_url()));
        assertNull(outcome.result);
        assertTrue(outcome.error instanceof CntvException);
    }
}
