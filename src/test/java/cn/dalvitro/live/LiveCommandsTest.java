/*
 * Checks the live-TV commands and parsers against StubServer by comparing each result with the
 * JSON data the server serves, read back through Data. Commands.run wraps each command into an
 * Outcome holding either a result or an error, and every test asserts which one it got. Guide
 * times are checked as epoch seconds laid on local midnights, and the restriction and area checks
 * pick single entries out of the data to compare.
 */
package cn.dalvitro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.dalvitro.Commands;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.beans.live.LiveHomeBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.command.live.LiveChannelCammand;
import cn.dalvitro.command.live.LiveChannelProgressCommand;
import cn.dalvitro.command.live.player.ChannelInfoListCommand;
import cn.dalvitro.command.live.player.LiveRestrictCommand;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.HttpTools;
import stub.Data;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveCommandsTest {

    /**
     * Parses the data file again on every call, so each caller sees a fresh array.
     */
    private static JSONArray sections() throws Exception {
        return Data.object("live_channels.json").getJSONArray("sections");
    }

    /**
     * Searches every section for the channel and returns its schedule; an unknown id fails with
     * the id as message.
     */
    private static JSONArray schedule(String channelId) throws Exception {
        for (int i = 0; i < sections().length(); i++) {
            JSONArray channels = sections().getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                if (channels.getJSONObject(j).getString("channelId").equals(channelId)) {
                    return channels.getJSONObject(j).getJSONArray("schedule");
                }
            }
        }
        throw new AssertionError(channelId);
    }

    /**
     * Formats today plus offset days in the default time zone as yyyyMMdd, the guide's d
     * parameter; day(-3) is three days back.
     */
    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /**
     * Builds the guide URL with c and d parameters and fails if the command reports an error.
     */
    private static ChannelInfoBean guide(String channelId, String day) throws Exception {
        Commands.Outcome<ChannelInfoBean> outcome = Commands.run(new ChannelInfoListCommand(
                Commands.path("epg_url") + "&c=" + channelId + "&d=" + day, channelId));
        assertNull(outcome.error);
        return outcome.result;
    }

    @Test
    public void theIndexNamesEachSectionsChannelList() throws Exception {
        StubServer.start();
        List<LiveHomeBean> home = LiveHomeBean.convertFromJsonObject(HttpTools.get(Commands.path("zhibo_index")));
        assertEquals(sections().length(), home.size());
        JSONObject satellite = sections().getJSONObject(1);
        assertEquals(satellite.getString("title"), home.get(1).getTitle());

        // The channel list comes from the URL the index gave the second section.
        Commands.Outcome<List<LiveChannelBean>> outcome = Commands.run(new LiveChannelCammand(home.get(1).getChannelListUrl()));
        assertNull(outcome.error);
        JSONArray channels = satellite.getJSONArray("channels");
        assertEquals(channels.length(), outcome.result.size());
        for (int i = 0; i < channels.length(); i++) {
            LiveChannelBean bean = outcome.result.get(i);
            assertEquals(channels.getJSONObject(i).getString("channelId"), bean.getChannelId());
            assertEquals(channels.getJSONObject(i).getString("title"), bean.getTitle());
            assertEquals(channels.getJSONObject(i).getString("autoImg"), bean.getAutoImg());
            // Each channel carries its section's title as its category and the list URL it was
            // loaded from.
            assertEquals(satellite.getString("title"), bean.getChannelCat());
            assertEquals(home.get(1).getChannelListUrl(), bean.getChannelListUrl());
        }
    }

    @Test
    public void theProgrammeOnNowIsTodaysGuideEntryAndItsProgressIsWithinIt() throws Exception {
        ChannelInfoBean today = guide("zonghe", day(0));
        Commands.Outcome<List<LiveChannelProgressBean>> outcome = Commands.run(
                new LiveChannelProgressCommand(Commands.path("living_url") + "&c=zonghe"));
        assertNull(outcome.error);
        LiveChannelProgressBean on = outcome.result.get(0);
        // Epoch seconds, the unit of st and et; they are multiplied by 1000 to compare with Date
        // millis.
        long now = System.currentTimeMillis() / 1000;
        ProgramBean expected = null;
        for (ProgramBean p : today.getPrograms()) {
            // Half-open span [st, et): a programme ending at now is not on; the last match wins.
            if (p.getSt() <= now && now < p.getEt()) {
                expected = p;
            }
        }
        assertEquals(expected.getT(), on.getT());
        // The guide's show time lacks seconds, so ":00" is appended to match s.
        assertEquals(expected.getShowTime() + ":00", on.getS());
        // The lists read s and e as times of today's date: the span must hold the clock, also for
        // the last programme of the day, which ends at midnight.
        Calendar c = Calendar.getInstance();
        // Month is zero-based in Calendar, hence +1; the fields are unpadded, which numeric
        // parsing with yyyy-MM-dd still accepts.
        String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " ";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = format.parse(date + on.getS());
        Date end = format.parse(date + on.getE());
        assertEquals(expected.getSt() * 1000, begin.getTime());
        assertEquals(expected.getEt() * 1000, end.getTime());
    }

    @Test
    public void aDaysGuideLaysTheChannelsScheduleOnThatDay() throws Exception {
        JSONArray schedule = schedule("tiyu");
        List<ProgramBean> programs = guide("tiyu", day(-3)).getPrograms();
        assertEquals(schedule.length(), programs.size());
        // Local midnight three days back: the first programme must start there and the last end at
        // the next midnight.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, -3);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, programs.get(0).getSt());
        for (int i = 0; i < programs.size(); i++) {
            assertEquals(schedule.getJSONObject(i).getString("title"), programs.get(i).getT());
            assertEquals(schedule.getJSONObject(i).getString("time"), programs.get(i).getShowTime());
            if (i > 0) {
                // Each programme starts when the one before ends, so the day has no gaps.
                assertEquals(programs.get(i - 1).getEt(), programs.get(i).getSt());
            }
        }
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(midnight.getTimeInMillis() / 1000, programs.get(programs.size() - 1).getEt());

        // Past the seven days the guide is empty; an unknown channel is an error.
        assertTrue(guide("tiyu", day(4)).getPrograms().isEmpty());
        // Asks for a channel absent from the data; the outcome must hold no result and a
        // CntvException.
        Commands.Outcome<ChannelInfoBean> unknown = Commands.run(new ChannelInfoListCommand(
                Commands.path("epg_url") + "&c=nosuch&d=" + day(0), "nosuch"));
        assertNull(unknown.result);
        assertTrue(unknown.error instanceof CntvException);
    }

    @Test
    public void restrictionsAndTheCallersAreaComeFromTheData() throws Exception {
        Commands.Outcome<List<LiveRestrictBean>> outcome = Commands.run(new LiveRestrictCommand(Commands.path("paphone_url")));
        assertNull(outcome.error);
        LiveRestrictBean local = null;
        for (LiveRestrictBean bean : outcome.result) {
            // Picks the restriction entry for chengshi; the last match wins.
            if ("chengshi".equals(bean.getChannel())) {
                local = bean;
            }
        }
        // The chengshi entry is the first channel of the third section in the data.
        JSONObject data = sections().getJSONObject(2).getJSONArray("channels").getJSONObject(0);
        assertEquals(data.getString("lb"), local.getLb());
        assertEquals(data.getString("sd"), local.getSd());
        assertEquals(data.getJSONArray("lbArea").getString(1), local.getLbAreaItem().get(1));

        // The tests call over loopback, which the areas file places by its "127." prefix.
        String area = HttpTools.get(Commands.path("pmode_url"));
        // The area answer must equal the first byAddressPrefix entry's area.
        assertEquals(Data.object("live_areas.json").getJSONArray("byAddressPrefix").getJSONObject(0).getString("area"), area);
    }
}
