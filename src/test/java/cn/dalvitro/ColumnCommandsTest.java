/*
 * Runs the column, filter, search, recommendation, feedback and FAQ commands through MainService
 * against the stub server. Each result is checked against the JSON under stubs/data, read through
 * stub.Data. Every request URL starts from the config index path Commands.path gives for a key,
 * extended the way the app's screens extend it. set() looks up a video set in vod_sets.json by
 * vsid, so assertions compare parsed beans with the raw data instead of fixed values. Feedback
 * tests also read back what the stub stored through a GET on the same path.
 */
package cn.dalvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.dalvitro.bean.lanmu.LanmuBean;
import cn.dalvitro.bean.lanmu.LanmuDetailBean;
import cn.dalvitro.bean.lanmu.LanmuDetailMoreBean;
import cn.dalvitro.bean.lanmu.LanmuKeyBean;
import cn.dalvitro.beans.faq.FaqBeans;
import cn.dalvitro.beans.faq.FaqIndexBean;
import cn.dalvitro.beans.my.FeedbackTypeBean;
import cn.dalvitro.beans.search.SearchByContentBean;
import cn.dalvitro.beans.search.SearchByRecommendBean;
import cn.dalvitro.beans.search.SearchVideoListBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.faq.FaqIndexCommand;
import cn.dalvitro.command.lanmu.LanmuCommand;
import cn.dalvitro.command.lanmu.LanmuDetailCommand;
import cn.dalvitro.command.lanmu.LanmuDetailMoreCommand;
import cn.dalvitro.command.lanmu.LanmuKeyCommand;
import cn.dalvitro.command.my.FeedbackCommand;
import cn.dalvitro.command.my.FeedbackTypeCommand;
import cn.dalvitro.command.search.SearchByContentCommand;
import cn.dalvitro.command.search.SearchByRecommendCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.utils.HttpTools;
import stub.Data;

/** Columns, search, feedback and help through MainService against the stand-in, read back against stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class ColumnCommandsTest {

    /**
     * Fails the test on any error delivered to the callback; the result itself may still be null
     * if the parser gave none.
     */
    private static <T> T run(AbstractCommand<T> command) throws Exception {
        Commands.Outcome<T> outcome = Commands.run(command);
        assertNull(outcome.error);
        return outcome.result;
    }

    /**
     * A linear search over vod_sets.json for the set whose vsid matches exactly; the first match
     * wins.
     */
    private static JSONObject set(String vsid) throws Exception {
        JSONArray sets = Data.array("vod_sets.json");
        for (int i = 0; i < sets.length(); i++) {
            if (sets.getJSONObject(i).getString("vsid").equals(vsid)) {
                return sets.getJSONObject(i);
            }
        }
        // An unknown id fails with a clear message instead of a later NullPointerException.
        throw new AssertionError("no set " + vsid);
    }

    @Test
    public void columnIndexListsEachColumnWithItsSets() throws Exception {
        JSONObject data = Data.object("lanmu.json");
        // The column index is fetched from the lmindex_url path; its cid and column count must
        // match lanmu.json.
        LanmuBean index = run(new LanmuCommand(Commands.path("lmindex_url")));
        assertEquals(data.getString("cid"), index.getCid());
        JSONArray columns = data.getJSONArray("columns");
        assertEquals(columns.length(), index.getRcList().size());
        // Column 1 is used throughout, so lanmu.json must hold at least two columns.
        JSONObject column = columns.getJSONObject(1);
        assertEquals(column.getString("title"), index.getRcList().get(1).getTitle());

        // Follows the list URL the index itself gave, as the app does when a column is opened.
        LanmuDetailBean detail = run(new LanmuDetailCommand(index.getRcList().get(1).getListUrl()));
        JSONArray ids = column.getJSONArray("sets");
        assertEquals(ids.length(), detail.getItemList().size());
        // Rows come back in the column's "sets" order, each titled with its set's name from
        // vod_sets.json.
        for (int i = 0; i < ids.length(); i++) {
            LanmuDetailBean.LanmuDetailNormalPartBean row = detail.getItemList().get(i);
            assertEquals(ids.getString(i), row.getVsetId());
            assertEquals(set(ids.getString(i)).getString("name"), row.getTitle());
        }
        // The column's first banner id chooses the set whose desc must appear as the first big
        // image's brief; the big image count equals the banner count.
        JSONObject head = set(column.getJSONArray("banner").getString(0));
        assertEquals(head.getString("desc"), detail.getBigImg().get(0).getBrief());
        assertEquals(column.getJSONArray("banner").length(), detail.getBigImg().size());
    }

    @Test
    public void eachFilterChoiceFindsColumnSetsAndTogetherTheyFindThemAll() throws Exception {
        // Counts every set marked as a column set; optString gives "" when "lanmu" is missing, so
        // such sets count as not in any column.
        int columnSets = 0;
        JSONArray sets = Data.array("vod_sets.json");
        for (int i = 0; i < sets.length(); i++) {
            columnSets += "1".equals(sets.getJSONObject(i).optString("lanmu")) ? 1 : 0;
        }
        LanmuBean index = run(new LanmuCommand(Commands.path("lmindex_url")));
        // The first filter row from the index's filter URL is the one tested; its first item is
        // the catch-all choice.
        LanmuKeyBean row = run(new LanmuKeyCommand(index.getFilterUrl())).get(0);
        assertEquals("全部", row.getItems().get(0).getTitle());
        int found = 0;
        // subList(1, …) skips that catch-all choice, so only the specific values are searched.
        for (LanmuKeyBean.LanmuKeyChildBean choice : row.getItems().subList(1, row.getItems().size())) {
            // The column search as LanmuFragment builds it: vset_url, "&lanmu=1&n=20", the row's
            // type=URL-encoded stype, "&p=1".
            VodDetailNewBean page = run(new VodDetailNewCommand(Commands.path("vset_url") + "&lanmu=1&n=20&" + row.getType() + "="
                    + URLEncoder.encode(choice.getStype(), "UTF-8") + "&p=1"));
            // Every specific choice must find at least one set; a non-numeric total fails with
            // NumberFormatException, and the message names the choice.
            assertTrue(choice.getTitle(), Integer.parseInt(page.getTotal()) > 0);
            for (VodDetailItemBean item : page.getDetaiItems()) {
                // Each returned set's own field, named by row.getType(), must hold exactly the
                // chosen stype.
                assertEquals(choice.getStype(), set(item.getVsid()).getString(row.getType()));
            }
            found += page.getDetaiItems().size();
        }
        // Together the choices must find each column set exactly once; only page 1 with n=20 is
        // read, so this holds only while no choice matches more than 20 sets.
        assertEquals(columnSets, found);
    }

    @Test
    public void rowBriefIsTheFirstVideoOfTheSet() throws Exception {
        // The expected brief is the first video of set VS06 in the data.
        JSONObject first = set("VS06").getJSONArray("videos").getJSONObject(0);
        // LanmuDetailAdapter asks vlist_url + "&vsid=" + id + "&p=1&n=1".
        LanmuDetailMoreBean brief = run(new LanmuDetailMoreCommand(Commands.path("vlist_url") + "&vsid=VS06&p=1&n=1"));
        assertEquals(first.getString("t"), brief.getT());
        // The brief's image URL is only checked to contain that video's vid.
        assertTrue(brief.getImg().contains(first.getString("vid")));
    }

    /** The so_url request as the search screen builds it: the keyword as typed. */
    private static SearchByContentBean search(String keyword, int pageSize, int page) throws Exception {
        // so_url must already end in "?" or "&", since parameters are appended directly; for
        // example, search("百工", 4, 2) appends "pagesize=4&qtext=百工&page=2".
        return run(new SearchByContentCommand(Commands.path("so_url") + "pagesize=" + pageSize + "&qtext=" + keyword + "&page=" + page));
    }

    @Test
    public void searchPagesTheMatchingVideosAndGivesTheMatchingSets() throws Exception {
        // Collects every video title containing the keyword, in data order (set by set, video by
        // video), and remembers the len of the first match.
        List<String> expected = new ArrayList<String>();
        String firstLength = null;
        JSONArray sets = Data.array("vod_sets.json");
        for (int i = 0; i < sets.length(); i++) {
            JSONArray videos = sets.getJSONObject(i).getJSONArray("videos");
            for (int j = 0; j < videos.length(); j++) {
                if (videos.getJSONObject(j).getString("t").contains("百工")) {
                    expected.add(videos.getJSONObject(j).getString("t"));
                    firstLength = firstLength == null ? videos.getJSONObject(j).getString("len") : firstLength;
                }
            }
        }
        SearchByContentBean first = search("百工", 4, 1);
        assertEquals("ok", first.getFlag());
        // total is the number of matching videos, given as a string.
        assertEquals(String.valueOf(expected.size()), first.getTotal());
        // Two matching sets are expected, the first of them VS06.
        assertEquals(2, first.getPlaylist_num());
        assertEquals("VS06", first.getVideosItem().get(0).getSOURCEDB_ID());
        SearchByContentBean second = search("百工", 4, 2);
        List<String> found = new ArrayList<String>();
        for (SearchVideoListBean video : first.getVideoItems()) {
            found.add(video.getDretitle());
        }
        // With pagesize 4, page 1 must be full; page 2 brings the rest, so the comparison below
        // holds only while the data has between 4 and 8 matches.
        assertEquals(4, found.size());
        for (SearchVideoListBean video : second.getVideoItems()) {
            found.add(video.getDretitle());
        }
        // Both pages together must list every matching title in data order, without gaps or
        // repeats.
        assertEquals(expected, found);
        // DURATION is in seconds, the data's len in hh:mm:ss.
        String[] hms = firstLength.split(":");
        // For example, a len of "00:45:30" gives 0*3600 + 45*60 + 30 = 2730, expected as the
        // string "2730"; len must have exactly three parts.
        int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        assertEquals(String.valueOf(seconds), first.getVideoItems().get(0).getDURATION());
    }

    @Test
    public void searchWithoutHitsFallsBackToTheRecommendations() throws Exception {
        SearchByContentBean none = search("zzz", 20, 1);
        // Only the suffix is checked, so any flag not ending in "ok" counts as no hits; both lists
        // must then be null, not empty.
        assertFalse(none.getFlag().endsWith("ok"));
        assertNull(none.getVideoItems());
        assertNull(none.getVideosItem());

        // The recommendation picks come from the "recommend" section of search.json: sets,
        // channels and videos.
        JSONObject picks = Data.object("search.json").getJSONObject("recommend");
        SearchByRecommendBean recommend = run(new SearchByRecommendCommand(Commands.path("sotj_url")));
        assertEquals(set(picks.getJSONArray("sets").getString(0)).getString("name"),
                recommend.getmRecommendVideoSetBeansList().get(0).getTitle());
        // Channel index 1 and video index 2 are compared, so the data needs at least two channels
        // and three videos.
        assertEquals(picks.getJSONArray("channels").getString(1), recommend.getmLiveChannelBeansList().get(1).getChannelId());
        assertEquals(picks.getJSONArray("videos").length(), recommend.getmRecommendVideoBeansList().size());
        assertEquals(picks.getJSONArray("videos").getString(2), recommend.getmRecommendVideoBeansList().get(2).getPid());
    }

    /**
     * Builds a feedback post in which only content, tel and type vary; email is always empty, and
     * source 2 matches the type list query.
     */
    private static FeedbackCommand feedback(String content, String tel, String type) {
        FeedbackCommand command = new FeedbackCommand(Commands.path("newfb_up"));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("email", ""));
        params.add(new BasicNameValuePair("appplat", "android"));
        // The array-style key "typeid[]" is also the key under which the stub stores the type
        // (checked in the test below).
        params.add(new BasicNameValuePair("typeid[]", type));
        params.add(new BasicNameValuePair("source", "2"));
        command.setNameValuePairs(params);
        return command;
    }

    private static String storedFeedback() throws Exception {
        // A GET on the same newfb_up path returns what the stub has stored so far, as JSON with a
        // "data" array.
        return HttpTools.get(Commands.path("newfb_up"));
    }

    @Test
    public void feedbackOfAKnownTypeIsStored() throws Exception {
        // The type list is fetched with source=2, the same source the feedback posts send.
        FeedbackTypeBean types = run(new FeedbackTypeCommand(Commands.path("newfb_type") + "&source=2"));
        JSONArray data = Data.object("feedback.json").getJSONArray("types");
        assertEquals(data.length(), types.getData().size());
        assertEquals(data.getJSONObject(1).getString("type"), types.getData().get(1).getType());

        // The nanoTime suffix makes the content unique per run, so the stored entry can be told
        // from earlier runs' entries.
        String content = "播放时画面经常卡住，希望改进 " + System.nanoTime();
        // errtype "0" is taken as accepted; any other value is a refusal.
        assertEquals("0", run(feedback(content, "13800000000", types.getData().get(1).getId())).getErrtype());
        JSONArray stored = new JSONObject(storedFeedback()).getJSONArray("data");
        // The new entry is expected at the end of the stored array.
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals(content, last.getString("content"));
        assertEquals(types.getData().get(1).getId(), last.getString("typeid[]"));
    }

    @Test
    public void feedbackTooShortWithoutContactOrOfAnUnknownTypeIsRefused() throws Exception {
        String before = storedFeedback();
        String longEnough = "这是一条足够长的反馈意见内容";
        // Each post breaks one rule: this one has content too short…
        assertFalse("0".equals(run(feedback("太短了", "13800000000", "1")).getErrtype()));
        // …this one has a blank phone number and an empty email, so no contact…
        assertFalse("0".equals(run(feedback(longEnough, " ", "1")).getErrtype()));
        // …and this one uses type 99, which is not in the type list.
        assertFalse("0".equals(run(feedback(longEnough, "13800000000", "99")).getErrtype()));
        // The stored document must be unchanged, text for text, so a refusal stores nothing.
        assertEquals(before, storedFeedback());
    }

    @Test
    public void faqIndexListsEverySectionAndEachQuestionHasItsPage() throws Exception {
        JSONArray data = Data.array("faq.json");
        FaqBeans faq = run(new FaqIndexCommand(Commands.path("faq_url")));
        // One section per entry of faq.json; section 1 and its question 1 are checked, so both
        // need at least two entries.
        assertEquals(data.length(), faq.getFaqIndexBeans().size());
        FaqIndexBean section = faq.getFaqIndexBeans().get(1);
        JSONArray questions = data.getJSONObject(1).getJSONArray("questions");
        assertEquals(data.getJSONObject(1).getString("title"), section.getTitle());
        assertEquals(questions.length(), section.getmDatailListBeans().size());
        assertEquals(questions.getJSONObject(1).getString("q"), section.getmDatailListBeans().get(1).getDetail());

        // HelpActivity opens datailUrl + "?order=" + order.
        String page = HttpTools.get(section.getDatailUrl() + "?order=" + section.getmDatailListBeans().get(1).getOrder());
        // The answer page for question 1's order must contain its own answer and not question 0's,
        // which shows that order selects a single answer.
        assertTrue(page.contains(questions.getJSONObject(1).getString("a")));
        assertFalse(page.contains(questions.getJSONObject(0).getString("a")));
    }
}
