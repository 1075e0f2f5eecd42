/*
 * Keeps a football career's state in static fields and moves it between matches and persistent
 * record stores. Player and table records are Integer arrays held in linked lists chosen by a type
 * byte; for types 0, 1, 2 and 6 each add or set also builds or refreshes a matching sprite, so
 * entry lists and sprite lists stay index-aligned. setLevel loads one match row and rebuilds the
 * opponent lineup and the league or cup structures, while advanceStep and simulateRound apply a
 * finished match's result, move the level counter and then save. Each save method writes a
 * DataOutputStream record whose field order its load counterpart must read back identically. The
 * lists start null, so initNewGame, or loadGame and loadStory, has to run before the accessors are
 * used.
 */
package com.galvelor.city;

import com.galvelor.effect.ObjectFactory;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.resource.MathUtil;
import javax.exception.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Has only a private constructor and static members, so every caller shares one copy of the career
 * state.
 */
public final class GameSave
{
    /**
     * Points balance. Apart from loading and the new-game reset, it changes only in gainPoints and
     * spendPoints, which also feed the amount into stats 3 and 13.
     */
    private static int score;

    /**
     * Within this class seed, speed and phase are only written as the second to fourth values of
     * the saveGame record and read back by loadGame; initNewGame zeroes phase.
     */
    public static int seed = 0;

    public static float speed;

    public static int phase;

    public static int bank;
    public static short tacklesWon;
    /**
     * When true, createPerson raises each new sprite's condition by one step per 180 seconds of
     * elapsedMs and writes the result back into the entry; loadGame clears it after rebuilding the
     * team sprites.
     */
    public static boolean aging;
    public static short shots;
    public static long totalTime;

    public static boolean active = false;
    public static boolean saved;

    private static byte teamCount = 22;
    private static String lastMessage = "";

    /**
     * Entry lists are addressed by a type byte in getEntry, setEntry and addEntry: 0 teamMembers,
     * 1 benchData, 3 reserves, 5 queue, 6 lineup, 7 squad; type 2 is the single array
     * sequenceParams.
     */
    private static LinkedList reserves;
    private static LinkedList squad;
    private static LinkedList lineup;
    private static LinkedList benchData;
    private static LinkedList groups;
    private static LinkedList lineupUnits;
    /**
     * Sprite lists kept index-aligned with the entry lists: ownPlayers with teamMembers,
     * benchPlayers with benchData, lineupUnits with lineup. The same index names the same person
     * in both.
     */
    private static LinkedList ownPlayers;
    private static LinkedList benchPlayers;

    /**
     * Entries of [person id, count]; setLevel replaces it with an empty list on every call, and
     * updateRatings reads the count as halves played.
     */
    public static LinkedList queue;
    public static LinkedList teamMembers;

    /**
     * Sprite for the type 2 entry; set by addUnit or setUnit, with the id ignored.
     */
    private static Sprite currentUnit;

    /**
     * Match row for the current level, refreshed by every setLevel call.
     */
    private static short[] matchInfo;

    /**
     * Five person ids filled by initTeams; saveGame and loadGame move them without a length
     * prefix.
     */
    public static Integer[] ownLineup = new Integer[5];
    /**
     * Sized to the payGoodsInfo rows by initNewGame and saved with a length prefix.
     */
    public static int[] scores;
    /**
     * Person ids of the five opponents, written by setupTeamLineup.
     */
    public static Integer[] opponentLineup = new Integer[5];

    /**
     * The single type 2 entry; addEntry and setEntry replace the whole array.
     */
    private static Integer[] sequenceParams = new Integer[4];

    public static short interceptions;

    /**
     * One flag per person id, set when the person is recruited or when applyStep opens that
     * person's team.
     */
    public static boolean[] visited;

    /**
     * One value per person; initNewGame sets each to its own index and setRating overwrites it
     * with person attribute 11.
     */
    public static short[] ratings;

    /**
     * Sixteen counters in a new game, changed through setOrAddStat; findUnlockable compares them
     * with achievement thresholds.
     */
    public static int[] stats = new int[16];

    /**
     * Seven counters in a new game; loaded with its stored length, so after loadGame it has
     * whatever length the record held.
     */
    public static int[] counts = new int[7];

    public static byte kickoff;

    /**
     * myTeam is 16 on level 0 and 17 on every other level; opponentTeam and battleKind come from
     * match attributes 0 and 10 in setLevel.
     */
    public static byte myTeam;
    public static byte opponentTeam;
    public static byte battleKind;

    /**
     * One byte per achievement, set to 1 once findUnlockable has paid it.
     */
    public static byte[] unlocked;

    public static short duels;

    /**
     * Rows sized by initNewGame to half the length of the matching umengInfo rows.
     */
    public static short[][] tables;

    /**
     * Progress counters whose meaning depends on battleKind: in leagues row is the grid row and
     * column the match within it (0 or 1); in cups row is the index of the current cup opponent.
     */
    public static byte row;
    public static byte column;
    /**
     * 0 is normal mode; setBattleMode sets 1, which turns off progression until advanceStep,
     * loadStory or initNewGame set it back to 0.
     */
    private static byte battleMode;
    public static byte level;
    /**
     * Match attribute 1 of the current level; initNewGame copies it into story[0].
     */
    private static byte startLevel;

    /**
     * Person id from match attribute 8 that pickRecruit offers first; -1 means none.
     */
    private static byte bonusIndex;
    /**
     * Match attribute 11, added to each of the four values of opponent sprites in createPerson and
     * createPersonAt.
     */
    private static short defaultValue;

    /**
     * Sixty ints saved by saveStory: slot 0 selects scene music and the group applyStep works on,
     * slot 1 is the level setLevel loads next.
     */
    private static int[] story = new int[60];
    /**
     * Thirty ints moved by saveTeachFlags and loadTeachFlags; markTaught sets a slot to 1.
     */
    private static int[] teachFlags = new int[30];

    /**
     * League fixtures of the current row as [home, away] team ids; pair 0 always holds the
     * player's team.
     */
    private static byte[][] pairs;
    /**
     * Cup brackets of 16 rows each: column 0 a team id, column 1 set to 1 once that team is out.
     */
    public static byte[][] teamPicks;
    public static byte[][] rivalPicks;
    /**
     * 20 by 20 marks indexed by team id; 1 means the two teams have already been paired.
     */
    private static byte[][] adjacency;
    /**
     * League results by row and column, -1 until played.
     */
    public static byte[][] grid;
    /**
     * Taken from initInfo[17][battleKind] and forced to 0 outside normal mode; in kinds 5 and 6 a
     * value of 0 lets any result advance.
     */
    public static byte ruleLimit;
    /**
     * Match attributes 6 and 9; setLevel turns the values 3 and 6 into random picks.
     */
    public static byte formation;
    public static byte tactic;
    public static long elapsedMs;
    public static long lastSaved;
    public static long clock;
    public static long nextId;
    public static long possessionSeconds;
    public static long playedSeconds;
    public static long lastTick;

    /**
     * Seven bytes moved by saveMessages and loadMessages; initNewGame clears all but the last.
     */
    public static byte[] messageFlags = new byte[7];

    private GameSave()
    {
    }

    /**
     * Reads one field of an entry. -1 is returned only when getEntry yields null, as for type
     * bytes it does not handle (such as 4); an index past the end of a list or array throws
     * instead.
     */
    public static int getValue(byte type, int unitId, int valueId)
    {
        Integer[] arrayunit = getEntry(type, unitId);
        if (arrayunit != null)
        {
            return arrayunit[valueId].intValue();
        }
        return -1;
    }

    /**
     * levelCode is split into tens and units, e.g. 23 gives level 2 and pickRate 3. Each growth row
     * holds four bytes, one per id 0 to 3. For level 2, id 1 the result is 10*(g[1]+g[5]) + base +
     * 3*g[9] + bonus + 2*starGrow. The growth row must therefore hold at least (level+1)*4
     * bytes.
     */
    public static int calcPlayerValue(int personId, int levelCode, byte id, int bonus)
    {
        int v = 0;
        // The units digit scales the next growth row once and the tens digit counts completed
        // rows. Example: levelCode 7 gives level 0, so both loops are skipped and the result is
        // base + 7*growth[id] + bonus.
        int pickRate = levelCode % 10;
        int level = levelCode / 10;
        // Attribute 0 chooses the growth and star-growth tables, attribute 5 the star row, and
        // attributes 1 to 4 the base for ids 0 to 3.
        short growType = GameData.getPersonAttribute(personId, (byte) 0);

        short star = GameData.getPersonAttribute(personId, (byte) 5);
        short base = GameData.getPersonAttribute(personId, (byte) (id + 1));

        byte[] growth = GameData.levelGrowInfo[growType];
        for (int i = 0; i < level; i++)
        {
            // Adds ten times each completed row, read from the last one back; the order does not
            // change the sum.
            v += 10 * growth[(level - 1 - i) * 4 + id];
        }
        v = v + base + (pickRate) * growth[level * 4 + id] + bonus;
        for (int i = 0; i < level; i++)
        {
            // Adds this id's star growth once per completed level, so the star table needs an
            // entry at star*4+id.
            v += GameData.starGrowInfo[growType][star * 4 + id];
        }
        return v;
    }

    /**
     * Reads one long from the named store. Returns 0 when the store is not returned or a read
     * fails; the printed debug value is 2 once the bytes were fetched and 1 once the stream was
     * built.
     */
    public static long loadTimestamp(String s)
    {
        long time = 0L;
        int n = 0;
        System.out.println("<loadTime--------------------------------->");
        try
        {
            byte data[] = null;
            InputStream stream = null;
            DataInputStream dis = null;

            RecordStore state = RecordStore.open(s, false);
            if (state != null)
            {
                n = 2;
                data = state.readBytes();
                stream = new ByteArrayInputStream(data);
                dis = new DataInputStream(stream);
                n = 1;
                long value = dis.readLong();
                stream.close();
                dis.close();
                state.close();
                time = value;
            }
        }
        catch (Exception e)
        {
            System.err.println((new StringBuilder("E: ")).append(e).append(" debug=").append(n).toString());
        }
        return time;
    }

    /**
     * Builds a fresh Person sprite from a nine-field entry as makeEntry lays it out, then fills
     * grade, skills, experience, condition, bonuses, the four values and the derived stamina,
     * health and speed. teamId chooses the depth from teamMemberList and decides whether
     * defaultValue is added. addEntry calls it right after appending, so the sprite lands at its
     * entry's index.
     */
    private static Sprite createPerson(Integer arrayunit[], int teamId)
    {
        Sprite sprite = null;

        int personId = arrayunit[0].intValue();
        int personData1 = arrayunit[1].intValue();
        int personData1_10 = personData1 / 10;
        int personData2 = arrayunit[2].intValue();
        int personData3 = arrayunit[3].intValue();
        int personData4 = arrayunit[4].intValue();
        int personData5 = arrayunit[5].intValue();
        int personData6 = arrayunit[6].intValue();
        int personData7 = arrayunit[7].intValue();
        int v;
        try
        {
            sprite = ObjectFactory.createByName("Person");
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("Prop  initPerson  ")).append(exception).append("  id==").append(personId).append("  teamId==").append(teamId).toString());
        }
        SpriteState person = (SpriteState) sprite;
        sprite.setDepth(GameData.teamMemberList[teamId][5]);

        person.setGrade((byte) personData1);
        // Three skill ids per tens step of the grade: grade 23 reads skillTriggerInfo[personId] at
        // 6, 7 and 8.
        person.setSkills(GameData.skillTriggerInfo[personId][personData1_10 * 3], GameData.skillTriggerInfo[personId][personData1_10 * 3 + 1], GameData.skillTriggerInfo[personId][personData1_10 * 3 + 2]);

        // At grade 49 and above the stored experience field is ignored and the full score for that
        // grade is used instead.
        person.setExperience(personData1 < 49 ? personData2 : MathUtil.levelScore(personData1));
        person.setCondition(personData3);

        if (aging)
        {
            // one timer step for every three minutes of elapsed time
            for (int i = 0; i < elapsedMs / 1000L / 180L; i++)
            {
                person.setCondition(person.getCondition() + 1);
            }
            // Writes the aged condition into the entry so the next save keeps it. Example:
            // elapsedMs 600000 is 600 seconds, three steps, so condition 90 becomes 93.
            arrayunit[3] = person.getCondition();
        }

        person.setShootBonus(personData4);
        person.setDefendBonus(personData5);
        person.setStealBonus(personData6);
        person.setSpeedBonus(personData7);
        sprite.load(personId, GameData.getPersonRow(personId), (byte) 0, (byte) 1, "");

        v = 0;
        // Opponents get defaultValue added to each of the four values; the player's own team gets
        // 0.
        if (teamId != myTeam)
        {
            v = defaultValue;
        }
        for (byte m = 0; m < 4; m++)
        {
            person.setFrame(m, calcPlayerValue(personId, personData1, m, v));
        }

        // The count from countHits(3, true) is looked up in the ranges of initInfo[5]; the
        // matching index selects stamina, health and speed from rows 6 to 8, and -1 leaves them
        // unchanged.
        int hit = person.countHits((byte) 3, true);
        byte index = MathUtil.lookupRangeIndex(GameData.initInfo[5], hit);

        if (index != -1)
        {
            person.setStamina(GameData.initInfo[6][index]);
            person.setHealth(GameData.initInfo[7][index]);
            person.setSpeed(GameData.initInfo[8][index]);
        }
        return sprite;
    }

    static void countShot()
    {
        shots++;
    }

    /**
     * Type 5 stores the value and type 6 adds it; any other type does nothing. statId has to be
     * below stats.length.
     */
    static void updateStat(byte type, byte statId, int value)
    {
        switch (type)
        {
            case 5:
                stats[statId] = value;
                break;

            case 6:
                stats[statId] += value;
                break;

        }
    }

    /**
     * Stat ids 0, 4, 5, 6, 7, 10, 11 and 14 hold current values and are overwritten; all others
     * accumulate. Example: gainPoints(50) adds 50 to stat 3, while advanceStoryCounter replaces
     * stat 4 with the new level.
     */
    public static void setOrAddStat(byte charStatId, int val)
    {
        int type = 6;
        switch (charStatId)
        {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
                type = 5;
                break;
        }
        updateStat((byte) type, charStatId, val);
    }


    /**
     * Replaces the sprite at id in the list matching type; type 2 ignores id, and other types do
     * nothing.
     */
    private static void setUnit(byte type, int id, Sprite unit)
    {
        switch (type)
        {
            case 2:
                currentUnit = unit;
                break;

            case 6:
                lineupUnits.set(id, unit);
                break;

            case 0:
                ownPlayers.set(id, unit);
                break;

            case 1:
                benchPlayers.set(id, unit);
                break;
        }
    }

    /**
     * Stores the entry first and then refreshes the existing sprite, because createPersonAt reads
     * the entry back by index. The sprite at unitId must already exist; types 3, 5 and 7 carry no
     * sprite.
     */
    public static void setEntry(byte type, int unitId, Integer[] arrayunit)
    {
        switch (type)
        {
            case 5:
                queue.set(unitId, arrayunit);
                break;

            case 6:
                lineup.set(unitId, arrayunit);
                // Opponent entries are refreshed against opponentTeam, so defaultValue is added to
                // their values.
                setUnit(type, unitId, createPersonAt(type, opponentTeam, unitId));
                break;

            case 3:
                reserves.set(unitId, arrayunit);
                break;

            case 2:
                // Type 2 replaces the whole single entry; unitId only reaches setUnit, which
                // ignores it.
                sequenceParams = arrayunit;
                setUnit(type, unitId, createPersonAt(type, myTeam, unitId));
                break;

            case 0:
                teamMembers.set(unitId, arrayunit);
                setUnit(type, unitId, createPersonAt(type, myTeam, unitId));
                break;

            case 1:
                benchData.set(unitId, arrayunit);
                setUnit(type, unitId, createPersonAt(type, myTeam, unitId));
                break;

            case 7:
                squad.set(unitId, arrayunit);
                break;
        }
    }

    /**
     * Appends a sprite to the list for type, or for type 2 replaces the single sprite.
     */
    private static void addUnit(byte type, Sprite unit)
    {
        switch (type)
        {
            case 2:
                currentUnit = unit;
                break;

            case 6:
                lineupUnits.addLast(unit);
                break;

            case 0:
                ownPlayers.addLast(unit);
                break;

            case 1:
                benchPlayers.addLast(unit);
                break;
        }
    }

    /**
     * Appends the entry and, for types 0, 1 and 6, builds a sprite from the entry just appended at
     * size()-1, so entry and sprite lists grow together. Types 3, 5 and 7 store data only.
     */
    public static void addEntry(byte type, Integer[] arrayunit)
    {
        switch (type)
        {
            case 5:
                queue.addLast(arrayunit);
                break;

            case 6:
                lineup.addLast(arrayunit);
                addUnit(type, createPerson(getEntry(type, lineup.size() - 1), opponentTeam));
                break;

            case 3:
                reserves.addLast(arrayunit);
                break;

            case 2:
                sequenceParams = arrayunit;
                addUnit(type, createPerson(getEntry(type, 0), myTeam));
                break;

            case 0:
                teamMembers.addLast(arrayunit);
                addUnit(type, createPerson(getEntry(type, teamMembers.size() - 1), myTeam));
                break;

            case 1:
                benchData.addLast(arrayunit);
                addUnit(type, createPerson(getEntry(type, benchData.size() - 1), myTeam));
                break;

            case 7:
                squad.addLast(arrayunit);
                break;
        }
    }

    /**
     * Chooses a track from the layout code: the city and game scenes use initInfo rows 3 and 2 at
     * story[0], the menu a random roleCodes entry. Any other code plays nothing.
     */
    public static void playSceneMusic(int code)
    {
        switch (code)
        {
            case R.layout.city:
                GameAudio.playMusic(GameData.initInfo[3][story[0]]);
                break;

            case R.layout.menu:
                GameAudio.playMusic(GameData.roleCodes[MathUtil.randomBelow(GameData.roleCodes.length)]);
                break;

            case R.layout.game:
                GameAudio.playMusic(GameData.initInfo[2][story[0]]);
                break;
        }
    }

    /**
     * Writes one story slot; slot 1 is the level setLevel loads next.
     */
    public static void setCounter(int ctr, int idx)
    {
        story[ctr] = idx;
    }

    /**
     * Thins a bracket by one team per block. Starting at idx it walks arr in blocks of count rows,
     * collects the rows whose column 1 is still 0, and marks one of them out. Each block must hold
     * at most two such rows, as only two slots exist for them.
     */
    private static void markUsed(int idx, int count, byte arr[][])
    {
        byte[] mark = GameData.getCupLeagueInfo(battleKind);
        for (int a = idx, l = arr.length; a < l; a += count)
        {
            byte[] removedTeams = new byte[2];

            int removedCount = 0;

            for (int b = 0; b < count; ++b)
            {
                if (arr[a + b][1] == 0)
                {
                    removedTeams[removedCount++] = arr[a + b][0];
                }
            }
            // If the first survivor is in the cup list of battleKind the second is marked; else if
            // the second is listed the first is marked; otherwise one of the two is picked at
            // random.
            int toRemove = MathUtil.indexOfByte(mark, removedTeams[0]) != -1 ? MathUtil.indexOfFirstColumn(arr, removedTeams[1]) : MathUtil.indexOfByte(mark, removedTeams[1]) != -1 ? MathUtil.indexOfFirstColumn(arr, removedTeams[0]) : MathUtil.indexOfFirstColumn(arr, removedTeams[MathUtil.randomBelow(removedTeams.length)]);

            // Column 1 set to 1 marks the team out; later calls only consider rows still at 0.
            arr[toRemove][1] = 1;
        }
    }

    /**
     * Serialises one long and keeps it as the store's single record: added when the store has
     * none, otherwise replaced with setRecord. Failures are only printed.
     */
    public static void saveTimestamp(String s, long time)
    {
        System.out.println("<saveTime-------------------------------------------------->");
        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeLong(time);
            data = bos.toByteArray();
            bos.close();
            dos.close();

            RecordStore state = RecordStore.open(s, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).toString());
        }
    }

    /**
     * Same single-record pattern as saveTimestamp, written with writeUTF so loadString can read it
     * back with readUTF.
     */
    public static void saveText(String s, String v)
    {
        System.out.println("<saveTime-------------------------------------------------->");
        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeUTF(v);
            data = bos.toByteArray();
            bos.close();
            dos.close();

            RecordStore state = RecordStore.open(s, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).toString());
        }
    }

    /**
     * result is the outcome of the match just played; 0 moves the player on in cups and in kinds 5 and
     * 6. Whatever happens, the next match is loaded and all stores are saved. Outside normal mode
     * no progression is applied, and the return value stays true.
     */
    public static boolean advanceStep(byte result)
    {
        // Stays true unless a league season ends without the title.
        boolean hasNext = true;

        if (isNormalMode())
        {
            switch (battleKind)
            {
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Cups advance only on a win; row then names the next cup opponent.
                    if (result == 0)
                    {
                        row++;
                        // Example: a cup list of four teams gives lm 3, so a win in row 3 pushes
                        // row to 4, pays initInfo[29][battleKind] * 10000 points and starts the
                        // cup again at row 0.
                        int lm = GameData.cupLeagueInfo[battleKind].length - 1;

                        if (row > lm)
                        {
                            gainPoints(GameData.initInfo[29][battleKind] * 10000);
                            row = 0;
                        }
                        applyStep();
                        advanceStoryCounter();
                    }
                    break;

                case 5:
                case 6:
                    // Kinds 5 and 6 advance on any result when ruleLimit is 0, otherwise only on a
                    // win.
                    if (ruleLimit == 0 || result == 0)
                    {
                        applyStep();
                        advanceStoryCounter();
                    }
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                    // League results go into grid; each row holds two matches, column 0 and then
                    // column 1.
                    grid[row][column] = result;

                    // After column 1 the row is finished, and after the last row the season is
                    // scored. Example: six listed teams give six rows of two, twelve matches,
                    // before buildOrder runs.
                    if (++column >= 2)
                    {
                        column = 0;
                        int l = GameData.getCupLeagueInfo(battleKind).length;

                        if (++row >= l)
                        {
                            row = 0;
                            // buildOrder returns [points, team id] pairs ordered by sortPairs;
                            // labels[0] is the first pair's points.
                            int[] labels = buildOrder();
                            int firstLabel = labels[0];

                            int idx = MathUtil.indexOfPairValue(labels, myTeam);
                            // The player's team counts as champion when the value found for it is
                            // not below labels[0], so a tie with the first pair still wins; a -1
                            // lookup means no title.
                            boolean champion = idx == -1 ? false : labels[idx] < firstLabel ? false : true;

                            if (champion)
                            {
                                // Kind 3 gives the title without the points prize.
                                if (battleKind != 3)
                                {
                                    gainPoints(GameData.initInfo[29][battleKind] * 10000);
                                }
                                advanceStoryCounter();
                                applyStep();
                            }
                            else
                            {
                                // Missing the title moves story[1] back by the list length minus
                                // one and makes the result false. Example: level 12 with six
                                // listed teams gives story[1] 7.
                                int n = level - GameData.getCupLeagueInfo(battleKind).length;
                                story[1] = n + 1;
                                hasNext = false;
                            }
                        }
                        else
                        {
                            applyStep();
                            advanceStoryCounter();
                        }
                    }
                    break;
            }
        }

        // Normal mode is restored before the next level loads, so battle mode never carries over
        // to the next match.
        battleMode = 0;
        // Level 0 is played by team 16; once the story has left it, team 17 becomes the squad.
        boolean firstMatch = level == 0 && story[1] != 0;
        // Reloads the level even when story[1] is unchanged, which also rebuilds the opponent
        // lineup and empties queue.
        setLevel(story[1]);
        if (firstMatch)
        {
            initTeams();
        }
        // Every call ends by writing all five stores.
        saveAll();
        return hasNext;
    }

    /**
     * Builds [key, selection] pairs for every sprite of the given type and orders them with
     * sortPairs. by 0 uses grade + 1 as key, any other value countHits(by - 1, true). Five own
     * players give a ten-int array.
     */
    public static int[] getTeamStats(byte by, byte id)
    {
        int n = countEntries(id);
        int values[] = new int[n << 1];
        if (by == 0)
        {
            for (int i = 0; i < n; i++)
            {
                Sprite unit = getUnit(id, i);
                values[i << 1] = ((SpriteState) unit).getGrade() + 1;
                values[(i << 1) + 1] = unit.getSelection();
            }
        }
        else
        {
            for (int i = 0; i < n; i++)
            {
                Sprite unit = getUnit(id, i);
                values[i << 1] = ((SpriteState) unit).countHits((byte) (by - 1), true);
                values[(i << 1) + 1] = unit.getSelection();
            }
        }
        MathUtil.sortPairs(values, false);
        return values;
    }

    /**
     * Nine-field entry: person id, grade code, experience, condition, the shoot, defend, steal and
     * speed bonuses in the order createPerson applies them, and a trailing 0. Rebuilding an entry
     * here resets field 8 to 0.
     */
    public static Integer[] makeEntry(int personId, int personData1, int personData2, int personData3, int personData4, int personData5, int personData6, int personData7)
    {
        Integer arrayunit[] = new Integer[9];
        arrayunit[0] = Integer.valueOf(personId);
        arrayunit[1] = Integer.valueOf(personData1);
        arrayunit[2] = Integer.valueOf(personData2);
        arrayunit[3] = Integer.valueOf(personData3);
        arrayunit[4] = Integer.valueOf(personData4);
        arrayunit[5] = Integer.valueOf(personData5);
        arrayunit[6] = Integer.valueOf(personData6);
        arrayunit[7] = Integer.valueOf(personData7);
        arrayunit[8] = Integer.valueOf(0);
        return arrayunit;
    }

    /**
     * Sums computeCost over own sprites whose condition is below 100, so a fully healed team costs
     * 0. It reads sprites, not entries.
     */
    public static int computeTotalCost()
    {
        int s = 0;
        for (int i = 0; i < ownPlayers.size(); i++)
        {
            SpriteState person = (SpriteState) ownPlayers.get(i);
            if (person.getCondition() < 100)
            {
                s += MathUtil.computeCost(person.getGrade() + 1, person.getGradeTier(), person.getCondition());
            }
        }
        return s;
    }

    /**
     * Returns the sprite for type; types 3, 5, 7 and unknown ones give null, and type 2 ignores
     * unitId.
     */
    public static Sprite getUnit(byte type, int unitId)
    {
        Sprite unit = null;
        switch (type)
        {
            case 2:
                unit = currentUnit;
                break;

            case 6:
                unit = (Sprite) lineupUnits.get(unitId);
                break;

            case 0:
                unit = (Sprite) ownPlayers.get(unitId);
                break;

            case 1:
                unit = (Sprite) benchPlayers.get(unitId);
                break;
        }
        return unit;

    }

    /**
     * Refills the existing sprite at id in place from its stored entry, with the same steps as
     * createPerson except that no sprite is created, no depth or graphics are loaded and no aging
     * is applied.
     */
    private static Sprite createPersonAt(byte type, int teamId, int id)
    {
        Sprite sprite = null;

        Integer[] arrayunit = getEntry(type, id);

        int personId = arrayunit[0].intValue();
        int personData1 = arrayunit[1].intValue();
        int personData1_10 = personData1 / 10;
        int personData2 = arrayunit[2].intValue();
        int personData3 = arrayunit[3].intValue();
        int personData4 = arrayunit[4].intValue();
        int personData5 = arrayunit[5].intValue();
        int personData6 = arrayunit[6].intValue();
        int personData7 = arrayunit[7].intValue();

        try
        {
            sprite = getUnit(type, id);
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("Prop  initPerson  ")).append(exception).append("  id==").append(personId).append("  position==").append(id).toString());
        }
        SpriteState person = (SpriteState) sprite;

        person.setGrade((byte) personData1);
        person.setSkills(GameData.skillTriggerInfo[personId][personData1_10 * 3], GameData.skillTriggerInfo[personId][personData1_10 * 3 + 1], GameData.skillTriggerInfo[personId][personData1_10 * 3 + 2]);

        person.setExperience(personData1 < 49 ? personData2 : MathUtil.levelScore(personData1));
        person.setCondition(personData3);
        person.setShootBonus(personData4);
        person.setDefendBonus(personData5);
        person.setStealBonus(personData6);

        person.setSpeedBonus(personData7);


        int v = 0;
        if (teamId != myTeam)
        {
            v = defaultValue;
        }
        for (byte m = 0; m < 4; m++)
        {
            person.setFrame(m, calcPlayerValue(personId, personData1, m, v));
        }
        int hit = person.countHits((byte) 3, true);
        byte index = MathUtil.lookupRangeIndex(GameData.initInfo[5], hit);
        if (index != -1)
        {
            person.setStamina(GameData.initInfo[6][index]);
            person.setHealth(GameData.initInfo[7][index]);
            person.setSpeed(GameData.initInfo[8][index]);
        }
        return sprite;
    }

    public static void markVisited(int personId)
    {
        visited[personId] = true;
    }

    // Plays out the remaining matches of the current round.
    public static boolean simulateRound(byte result)
    {
        // true means the round was handled; false comes back outside normal mode and for kinds
        // without a branch here, such as 5 and 6.
        boolean done = true;
        if (isNormalMode())
        {
            switch (battleKind)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Pair 0 is the player's own match and keeps the passed result; every other
                    // pair is decided here.
                    for (int i = 0; i < pairs.length; i++)
                    {
                        byte home = pairs[i][0];
                        byte away = pairs[i][1];
                        int homeIdx = indexOfValue((byte) 7, home);
                        int awayIdx = indexOfValue((byte) 7, away);
                        Integer[] homeEntry = (Integer[]) squad.get(homeIdx);
                        Integer[] awayEntry = (Integer[]) squad.get(awayIdx);
                        if (i != 0)
                        {
                            byte[] ids = GameData.getCupLeagueInfo(battleKind);
                            int homePos = MathUtil.indexOfByte(ids, home);
                            int awayPos = MathUtil.indexOfByte(ids, away);
                            // Strength is compared first: branch 1 forces a home win, branch 2 an
                            // away win (result 2), and branch 0 falls back to the teams' positions
                            // in the list.
                            switch (MathUtil.compareSign(GameData.strongWeakInfo[battleKind][homePos], GameData.strongWeakInfo[battleKind][awayPos]))
                            {
                                case 0:
                                {
                                    int winRate = 50;
                                    int drawRate = 30;
                                    // Example: positions 1 and 3 give diff 2; branch 1 sets win 70
                                    // and draw 20, branch 2 sets win 30 and draw 40, and the rest
                                    // of the 0 to 99 roll is a loss. With diff 5 in branch 1 the
                                    // win rate is 100, so every roll wins.
                                    int diff = Math.abs(homePos - awayPos);
                                    switch (MathUtil.compareSign(homePos, awayPos))
                                    {
                                        case 1:
                                            winRate = diff * 10 + 50;
                                            drawRate = 30 - diff * 5;
                                            break;

                                        case 2:
                                            winRate = 50 - diff * 10;
                                            drawRate = diff * 5 + 30;
                                            break;
                                    }
                                    int roll = MathUtil.randomBelow(100);
                                    if (roll < winRate)
                                    {
                                        result = 0;
                                    }
                                    else if (roll < drawRate + winRate)
                                    {
                                        result = 1;
                                    }
                                    else
                                    {
                                        result = 2;
                                    }
                                    break;
                                }

                                case 1:
                                    result = 0;
                                    break;

                                case 2:
                                    result = 2;
                                    break;
                            }
                        }
                        // Home uses result directly and the away side uses
                        // GameConstants.defaultFlags[result]. Points come from initInfo[9], and
                        // the column result + 2 (2, 3 or 4) is raised by one.
                        short homePoints = GameData.initInfo[9][result];
                        short awayPoints = GameData.initInfo[9][GameConstants.defaultFlags[result]];
                        homeEntry[1] = homePoints + homeEntry[1].intValue();
                        awayEntry[1] = awayEntry[1].intValue() + awayPoints;
                        int homeColumn = result + 2;
                        homeEntry[homeColumn] = homeEntry[homeColumn].intValue() + 1;
                        int awayColumn = GameConstants.defaultFlags[result] + 2;
                        awayEntry[awayColumn] = awayEntry[awayColumn].intValue() + 1;
                        // The entries were changed in place; setEntry for type 7 just stores them
                        // again.
                        setEntry((byte) 7, homeIdx, homeEntry);
                        setEntry((byte) 7, awayIdx, awayEntry);
                    }
                    return done;

                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Cups are simulated only after the player's win; row has not been advanced
                    // yet, so it still names this round.
                    if (result == 0)
                    {
                        byte round = row;
                        byte[] ids = GameData.getCupLeagueInfo(battleKind);
                        // Block size doubles each round: round 0 gives 2, round 1 gives 4, round 2
                        // gives 8.
                        int step = (int) (Math.pow(2.0, round) * 2.0);
                        if (round < ids.length - 1)
                        {
                            // The beaten cup opponent ids[round] is marked out, then the blocks of
                            // teamPicks from row step on and all blocks of rivalPicks are thinned
                            // by markUsed.
                            byte team = ids[round];
                            int idx = MathUtil.indexOfFirstColumn(teamPicks, team);
                            teamPicks[idx][1] = 1;
                            markUsed(step, step, teamPicks);
                            markUsed(0, step, rivalPicks);
                            return done;
                        }
                        // In the last round only the final cup opponent is marked out, in
                        // rivalPicks.
                        byte team = ids[round];
                        int idx = MathUtil.indexOfFirstColumn(rivalPicks, team);
                        rivalPicks[idx][1] = 1;
                    }
                    return done;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Writes the seven message flags as one record, added or replaced like the other stores; false
     * when writing throws.
     */
    public static boolean saveMessages(String s)
    {
        boolean result = true;
        System.out.println("<saveSms-------------------------------------------------->");
        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < messageFlags.length; i++)
            {
                dos.writeByte(messageFlags[i]);
            }

            data = bos.toByteArray();
            bos.close();
            dos.close();

            RecordStore state = RecordStore.open(s, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
            return result;
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).toString());
            return false;
        }
    }

    /**
     * Field 0 of an entry, the id indexOfValue searches on; -1 for types without a list, such as
     * 4. Type 2 ignores unitId.
     */
    public static int getFirstValue(byte type, int unitId)
    {
        int v;
        switch (type)
        {
            case 0:
                v = ((Integer[]) teamMembers.get(unitId))[0].intValue();
                break;

            case 1:
                v = ((Integer[]) benchData.get(unitId))[0].intValue();
                break;

            case 2:
                v = sequenceParams[0].intValue();
                break;

            case 3:
                v = ((Integer[]) reserves.get(unitId))[0].intValue();
                break;

            case 5:
                v = ((Integer[]) queue.get(unitId))[0].intValue();
                break;

            case 6:
                v = ((Integer[]) lineup.get(unitId))[0].intValue();
                break;

            case 7:
                v = ((Integer[]) squad.get(unitId))[0].intValue();
                break;

            default:
                v = -1;
                break;
        }
        return v;
    }

    /**
     * Sets condition to 100 on the sprite and on the entry with the same index, relying on
     * ownPlayers and teamMembers being index-aligned; members already at 100 or above are left as
     * they are.
     */
    public static void healTeam()
    {
        for (int i = 0; i < ownPlayers.size(); i++)
        {
            SpriteState p = (SpriteState) ownPlayers.get(i);
            if (p.getCondition() < 100)
            {
                Integer[] info = (Integer[]) teamMembers.get(i);
                info[3] = 100;
                p.setCondition(100);
            }
        }
    }

    /**
     * Example with initInfo[32][0] = 10: the game scene is open only while story[1] is exactly 9,
     * the city scene from 10 on, and every other layout code is closed.
     */
    public static boolean isSceneUnlocked(int code)
    {
        boolean result = true;
        int stage = GameData.initInfo[32][0];
        int current = story[1];
        if (code == R.layout.game)
        {
            // The pre-decrement changes stage only for this comparison; the city branch sees the
            // original value.
            if (current != --stage)
            {
                result = false;
            }
        }
        else if (code == R.layout.city)
        {
            if (current < stage)
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * Reads 30 ints in the order saveTeachFlags wrote them and returns true only after all were
     * read. A short record throws part-way, leaving the flags read so far already replaced.
     */
    public static boolean loadTeachFlags(String s)
    {
        boolean result = false;

        System.out.println("<loadTeach--------------------------------->");
        int p = 0;
        try
        {
            InputStream stream = null;
            DataInputStream d = null;
            byte data[] = null;
            RecordStore state = RecordStore.open(s, false);
            if (state != null)
            {
                p = 2;
                data = state.readBytes();

                stream = new ByteArrayInputStream(data);
                d = new DataInputStream(stream);
                p = 1;
                for (int i = 0; i < teachFlags.length; i++)
                {
                    teachFlags[i] = d.readInt();
                }
                stream.close();
                d.close();
                state.close();
                return true;
            }
        }
        catch (Exception e)
        {
            System.err.println((new StringBuilder("E: ")).append(e).append(" debug=").append(p).toString());
        }
        return result;
    }

    /**
     * The level's bonus person comes first: when bonusIndex is not -1 and that person is on
     * neither team nor bench, a new entry is made at the match grade (attribute 2) with condition
     * 100. Otherwise, with a chance of initInfo[35][group] percent, the first candidate in the
     * opponent's recruit list that is not -1 and not held is taken. Any pick is marked visited;
     * null means no recruit.
     */
    public static Integer[] pickRecruit(byte group)
    {
        int teamId = bonusIndex;
        Integer[] entry;
        if (teamId != -1 && (teamId == -1 || !isInTeam(teamId)))
        {
            visited[teamId] = true;
            entry = makeEntry(teamId, GameData.getMatchAttribute(level, (byte) 2), 0, 100, 0, 0, 0, 0);
        }
        else
        {
            if (MathUtil.randomBelow(100) < GameData.initInfo[35][group])
            {
                byte[] candidates = GameData.recruitInfo[opponentTeam];
                for (int i = 0; i < candidates.length; i++)
                {
                    byte personId = candidates[i];
                    if (personId != -1 && !isInTeam(personId))
                    {
                        visited[personId] = true;
                        return makeEntry(personId, GameData.getMatchAttribute(level, (byte) 2), 0, 100, 0, 0, 0, 0);
                    }
                }
            }
            entry = null;
        }
        return entry;
    }

    /**
     * Number of entries for type; type 2 counts 1, and types 3, 5 and unknown ones give -1.
     */
    public static int countEntries(byte type)
    {
        int v = -1;
        switch (type)
        {
            case 2:
                v = 1;
                break;
            case 6:
                v = lineup.size();
                break;

            case 0:
                v = teamMembers.size();
                break;

            case 1:
                v = benchData.size();
                break;

            case 7:
                v = squad.size();
                break;
        }

        return v;
    }

    /**
     * Linear search on field 0 where the first match wins; -1 when absent and for type 2 or
     * unknown types.
     */
    public static int indexOfValue(byte type, int v)
    {
        switch (type)
        {
            case 5:
                for (int i = 0, il = queue.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;

            case 6:
                for (int i = 0, il = lineup.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;

            case 0:
                for (int i = 0, il = teamMembers.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;

            case 1:
                for (int i = 0, il = benchData.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;

            case 3:
                for (int i = 0, il = reserves.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;

            case 7:
                for (int i = 0, il = squad.size(); i < il; i++)
                {
                    if (getFirstValue(type, i) == v)
                    {
                        return i;
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * The balance is reduced with no lower bound, so it can go below zero; the amount is added to
     * stat 13.
     */
    public static void spendPoints(int value)
    {
        score -= value;
        setOrAddStat((byte) 13, value);
    }

    /**
     * True when every own sprite has condition 100 or more; an empty team counts as healed.
     */
    public static boolean allHealed()
    {
        for (int i = 0; i < ownPlayers.size(); i++)
        {
            Sprite s = (Sprite) ownPlayers.get(i);
            if (((SpriteState) s).getCondition() < 100)
                return false;
        }
        return true;
    }

    /**
     * Reads seven bytes back into messageFlags in saveMessages order; true only when all were
     * read.
     */
    public static boolean loadMessages(String s)
    {
        boolean result = false;

        System.out.println("<loadSms--------------------------------->");
        int p = 0;
        try
        {
            InputStream stream = null;
            DataInputStream d = null;
            byte data[] = null;
            RecordStore state = RecordStore.open(s, false);
            if (state != null)
            {
                p = 2;
                data = state.readBytes();

                stream = new ByteArrayInputStream(data);
                d = new DataInputStream(stream);
                p = 1;
                for (int i = 0; i < messageFlags.length; i++)
                {
                    messageFlags[i] = d.readByte();
                }
                stream.close();
                d.close();
                state.close();
                return true;
            }
        }
        catch (Exception e)
        {
            System.err.println((new StringBuilder("E: ")).append(e).append(" debug=").append(p).toString());
        }
        return result;
    }

    public static void updateRatings()
    {
        // Each queue entry pairs a person id with a half count; that person must be in teamMembers
        // for the sprite lookup to succeed.
        int n = queue.size();
        byte matchLevel = level;
        for (int t = 0; t < n; t++)
        {
            int personId = getFirstValue((byte) 5, t);
            int halves = getHalvesPlayed(t);
            int idx = indexOfValue((byte) 0, personId);
            SpriteState man = (SpriteState) getUnit((byte) 0, idx);

            byte old_lv = man.getGrade();
            // Grade 49 is the cap, and capped members gain nothing.
            if (old_lv < 49)
            {
                int timer = man.getCondition();
                int x = man.getShootBonus();
                int y = man.getDefendBonus();
                int width = man.getStealBonus();
                int height = man.getSpeedBonus();
                // The gain depends on the match grade (attribute 2) and the member's grade; fewer
                // than two halves halve it with a shift.
                int s = MathUtil.computeTimeBonus(GameData.getMatchAttribute(matchLevel, (byte) 2), old_lv);

                // This local score, entry field 2, shadows the static points field.
                int score = getValue((byte) 0, idx, 2);
                if (halves < 2)
                {
                    s = s >> 1;
                }
                int scoreMax = MathUtil.levelScore(old_lv);
                score += s;
                int i = old_lv;
                // Carries surplus experience into grades. Example: grade 10, experience 80 and a
                // gain of 50 with levelScore(10) = 100 give 130, so experience 30 at grade 11, and
                // the loop goes on only if 30 reaches levelScore(11). Reaching 49 stops with
                // experience set to levelScore(49).
                for (; score >= scoreMax; scoreMax = MathUtil.levelScore(i))
                {
                    score -= scoreMax;
                    if (++i >= 49)
                    {
                        i = 49;
                        score = MathUtil.levelScore(49);
                        break;
                    }
                }
                // Rebuilds the entry and, through setEntry, refreshes its sprite; condition and
                // bonuses are copied from the sprite.
                setEntry((byte) 0, idx, makeEntry(personId, i, score, timer, x, y, width, height));
            }
        }
        // The match reward (attribute 3) is paid once per call, not per player, and stat 11 is set
        // to the lowest grade plus one.
        GameSave.gainPoints(GameData.getMatchAttribute(matchLevel, (byte) 3));
        GameSave.setOrAddStat((byte) 11, GameSave.minPlayerLevel());
    }

    /**
     * Adds to the balance and accumulates the same amount in stat 3.
     */
    public static void gainPoints(int amount)
    {
        score += amount;
        setOrAddStat((byte) 3, amount);
    }

    /**
     * Reads back the record saveStory writes, in the same order, and returns true only after
     * setLevel has run on it. On failure the printed debug value shows the last section reached,
     * and the values read before it stay applied.
     */
    public static boolean loadStory(String s)
    {
        boolean result = false;
        System.out.println("<loadStory--------------------------------->");
        int p = 0;

        try
        {
            InputStream stream = null;
            DataInputStream d = null;
            byte data[] = null;
            RecordStore state = RecordStore.open(s, false);
            if (state != null)
            {
                p = 2;
                data = state.readBytes();

                stream = new ByteArrayInputStream(data);
                d = new DataInputStream(stream);

                p = 1;

                // squad is emptied first because the stored entries are appended with addEntry.
                GameSave.resetSquad();
                GameSave.row = d.readByte();
                GameSave.column = d.readByte();

                for (int i = 0; i < story.length; i++)
                {
                    GameSave.story[i] = d.readInt();
                }
                System.out.println();
                p = 3;

                // Each 2D array is a row count followed, per row, by its length and bytes, as
                // saveStory writes them.
                GameSave.teamPicks = new byte[d.readInt()][];
                for (int i = 0; i < GameSave.teamPicks.length; i++)
                {
                    GameSave.teamPicks[i] = new byte[d.readInt()];
                    for (int j = 0; j < GameSave.teamPicks[i].length; j++)
                    {
                        GameSave.teamPicks[i][j] = d.readByte();
                    }
                }
                p = 4;
                GameSave.rivalPicks = new byte[d.readInt()][];
                for (int i = 0; i < GameSave.rivalPicks.length; i++)
                {
                    GameSave.rivalPicks[i] = new byte[d.readInt()];
                    for (int j = 0; j < GameSave.rivalPicks[i].length; j++)
                    {
                        GameSave.rivalPicks[i][j] = d.readByte();
                    }
                }
                p = 5;
                int n = d.readInt();

                for (int i = 0; i < n; i++)
                {
                    int len = d.readInt();
                    Integer[] v = new Integer[len];

                    for (int j = 0; j < len; j++)
                    {
                        v[j] = d.readInt();
                    }
                    addEntry((byte) 7, v);
                }
                p = 6;

                GameSave.pairs = new byte[d.readInt()][];
                for (int i = 0; i < GameSave.pairs.length; i++)
                {
                    GameSave.pairs[i] = new byte[d.readInt()];

                    for (int j = 0; j < GameSave.pairs[i].length; j++)
                    {
                        GameSave.pairs[i][j] = d.readByte();
                    }
                }
                GameSave.adjacency = new byte[d.readInt()][];
                for (int i = 0; i < GameSave.adjacency.length; i++)
                {
                    GameSave.adjacency[i] = new byte[d.readInt()];
                    for (int j = 0; j < GameSave.adjacency[i].length; j++)
                    {
                        GameSave.adjacency[i][j] = d.readByte();
                    }
                }
                GameSave.grid = new byte[d.readInt()][];
                for (int i = 0; i < GameSave.grid.length; i++)
                {
                    GameSave.grid[i] = new byte[d.readInt()];
                    for (int j = 0; j < GameSave.grid[i].length; j++)
                    {
                        GameSave.grid[i][j] = d.readByte();
                    }
                }
                p = 7;
                // With progress restored, setLevel rebuilds the level state; in a league kind it
                // recreates squad and grid when row and column are both 0, and at column 0 it
                // redraws pairs, replacing what was just read.
                battleMode = 0;
                setLevel(story[1]);

                p = 8;

                stream.close();
                d.close();
                state.close();
                return true;
            }
        }
        catch (Exception e)
        {
            System.out.println((new StringBuilder("E: ")).append(e).append(" debug=").append(p).toString());
        }

        return result;
    }

    /**
     * Returns the stored array itself, so changes to it affect the list; null for type bytes not
     * handled here.
     */
    public static Integer[] getEntry(byte type, int unitId)
    {
        Integer[] arrayunit = null;
        switch (type)
        {
            case 5:
                arrayunit = (Integer[]) queue.get(unitId);
                break;

            case 6:
                arrayunit = (Integer[]) lineup.get(unitId);
                break;

            case 3:
                arrayunit = (Integer[]) reserves.get(unitId);
                break;

            case 2:
                arrayunit = sequenceParams;
                break;

            case 0:
                arrayunit = (Integer[]) teamMembers.get(unitId);
                break;

            case 1:
                arrayunit = (Integer[]) benchData.get(unitId);
                break;

            case 7:
                arrayunit = (Integer[]) squad.get(unitId);
                break;
        }
        return arrayunit;
    }

    /**
     * Writes the five stores in turn; each method prints its own failure and the others still run.
     */
    public static void saveAll()
    {
        saveStory("footBallStory");
        saveTeachFlags("footBallTeach");
        saveGame("footBall");
        saveText("macAddress", LocaleConfig.installChannel);
        saveTimestamp("footBallTime", System.currentTimeMillis());
    }

    /**
     * Counts occurrences keyed by field 0: the first call for value 12 adds [12, 1], the next
     * turns it into [12, 2]. These two-field entries fit only types without sprites (3, 5, 7),
     * since createPerson reads fields up to 7.
     */
    public static void incrementEntry(byte type, int value)
    {
        int idx = indexOfValue(type, value);
        if (idx == -1)
        {
            addEntry(type, new Integer[]{Integer.valueOf(value), Integer.valueOf(1)});
        }
        else
        {
            Integer[] arrayunit = getEntry(type, idx);
            arrayunit[1] = arrayunit[1].intValue() + 1;
            setEntry(type, idx, arrayunit);
        }
    }

    public static void setLevel(int lv)
    {
        // level is stored before any attribute is read, since every getMatchAttribute call below
        // uses it.
        matchInfo = GameData.getMatchRow(level = (byte) lv);
        opponentTeam = (byte) GameData.getMatchAttribute(level, (byte) 0);
        startLevel = (byte) GameData.getMatchAttribute(level, (byte) 1);
        // A table value of 6 means a random tactic from 0 to 5; a formation value of 3 means a
        // random one from 0 to 2.
        if ((tactic = (byte) GameData.getMatchAttribute(level, (byte) 9)) == 6)
        {
            tactic = (byte) MathUtil.randomBelow(6);
        }
        if ((formation = (byte) GameData.getMatchAttribute(level, (byte) 6)) == 3)
        {
            formation = (byte) MathUtil.randomBelow(3);
        }
        kickoff = (byte) GameData.getMatchAttribute(level, (byte) 7);
        if (level == 0)
        {
            myTeam = 16;
        }
        else
        {
            myTeam = 17;
        }
        bonusIndex = (byte) GameData.getMatchAttribute(level, (byte) 8);
        defaultValue = GameData.getMatchAttribute(level, (byte) 11);
        battleKind = (byte) GameData.getMatchAttribute(level, (byte) 10);
        ruleLimit = (byte) GameData.initInfo[17][battleKind];
        if (isNormalMode())
        {
            switch (battleKind)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    // A league starts only at row 0, column 0: squad gets the player's team plus
                    // each listed team with zero points and counts, grid one row per listed team,
                    // and adjacency is cleared.
                    if (row == 0 && column == 0)
                    {
                        byte[] ids = GameData.getCupLeagueInfo(battleKind);
                        squad = new LinkedList();
                        addEntry((byte) 7, new Integer[]{Integer.valueOf(myTeam), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)});
                        initGrid(ids.length);
                        for (int i = 0; i < ids.length; i++)
                        {
                            addEntry((byte) 7, new Integer[]{Integer.valueOf(ids[i]), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)});
                        }
                        adjacency = new byte[20][20];
                    }
                    // Fixtures are drawn at the start of every row.
                    if (column == 0)
                    {
                        setupPairs();
                    }
                    break;

                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    // A cup draws its brackets only at row 0.
                    if (row == 0)
                    {
                        setupGridLinks();
                    }
                    break;

                case 6:
                    // Kind 6 starts at column 1 on the one level given by initInfo[38][1],
                    // otherwise at 0.
                    if (level == GameData.initInfo[38][1])
                    {
                        column = 1;
                        break;
                    }
                    column = 0;
                    break;
            }
        }
        else
        {
            ruleLimit = 0;
        }
        // The opponent lineup and its sprites are rebuilt on every call, and queue is emptied
        // last.
        setupTeamLineup(opponentTeam);
        System.out.println("\ufffd\ufffd\ufffd\ufffd\u057d\ufffd\ufffd  ==" + (int) level + "  targetTeamId==" + (int) opponentTeam
                + "  myTeamId==" + (int) myTeam + "  battleMode=" + (int) battleMode + "  \ufffd\ufffd\u03f7\ufffd\u05f6\ufffd "
                + (int) battleKind + "  \ufffd\ufffd\ufffd\ufffd\u0123\u02bd  " + (int) ruleLimit + " \ufffd\ufffd\u03f7\u0123\u02bd   "
                + (int) battleMode);
        queue = new LinkedList();
    }

    /**
     * Reads the record saveGame writes, in the same order. resetLists runs first so entries append
     * to empty lists, and team and bench entries go through addEntry and get fresh sprites.
     * Returns true only after the whole record is read; on failure the printed debug value shows
     * the last section reached, and anything read before it stays applied.
     */
    public static boolean loadGame(String s)
    {
        boolean result = false;
        System.out.println("<loadGame--------------------------------->");
        resetLists();
        int p = 0;
        try
        {
            InputStream stream = null;
            DataInputStream d = null;
            byte data[] = null;
            RecordStore state = RecordStore.open(s, false);
            if (state != null)
            {
                p = 2;
                data = state.readBytes();

                stream = new ByteArrayInputStream(data);
                d = new DataInputStream(stream);

                score = d.readInt();
                seed = d.readInt();
                speed = d.readFloat();
                phase = d.readInt();
                tables = new short[d.readInt()][];
                for (int i = 0; i < tables.length; i++)
                {
                    tables[i] = new short[d.readInt()];
                    for (int j = 0; j < tables[i].length; j++)
                    {
                        tables[i][j] = d.readShort();
                    }
                }
                counts = new int[d.readInt()];
                for (int i = 0; i < counts.length; i++)
                {
                    counts[i] = d.readInt();
                }
                // The ownLineup count is fixed at five with no stored length, matching saveGame.
                for (int i = 0; i < ownLineup.length; i++)
                {
                    ownLineup[i] = d.readInt();
                }
                p = 4;
                ratings = new short[d.readInt()];
                for (int i = 0; i < ratings.length; i++)
                {
                    ratings[i] = d.readShort();
                }
                visited = new boolean[d.readInt()];
                for (int i = 0; i < visited.length; i++)
                {
                    visited[i] = d.readBoolean();
                }
                scores = new int[d.readInt()];
                for (int i = 0; i < scores.length; i++)
                {
                    scores[i] = d.readInt();
                }
                stats = new int[d.readInt()];
                for (int i = 0; i < stats.length; i++)
                {
                    stats[i] = d.readInt();
                }
                unlocked = new byte[d.readInt()];
                for (int i = 0; i < unlocked.length; i++)
                {
                    unlocked[i] = d.readByte();
                }
                p = 5;
                int n = d.readInt();
                for (int i = 0; i < n; i++)
                {
                    int len = d.readInt();
                    Integer[] v = new Integer[len];
                    for (int j = 0; j < len; j++)
                    {
                        v[j] = d.readInt();
                    }
                    addEntry((byte) 0, v);
                }
                // Team sprites were built with the current aging setting; clearing it here means
                // bench sprites never age during a load.
                aging = false;
                p = 6;
                n = d.readInt();
                for (int i = 0; i < n; i++)
                {
                    int len = d.readInt();
                    Integer[] v = new Integer[len];
                    for (int j = 0; j < len; j++)
                    {
                        v[j] = d.readInt();
                    }
                    addEntry((byte) 1, v);
                }
                p = 7;
                n = d.readInt();
                for (int i = 0; i < n; i++)
                {
                    int size = d.readInt();
                    LinkedList group = new LinkedList();
                    for (int j = 0; j < size; j++)
                    {
                        // Each group item is a Byte array, laid out by initNewGame as team id,
                        // level and done flag, with its own length prefix.
                        Byte[] pair = new Byte[d.readInt()];
                        for (int k = 0; k < pair.length; k++)
                        {
                            pair[k] = d.readByte();
                        }
                        group.add(pair);
                    }
                    groups.add(group);
                }
                p = 8;
                stream.close();
                d.close();
                state.close();
                return true;
            }
        }
        catch (Exception e)
        {
            System.err.println((new StringBuilder("E: ")).append(e).append(" debug=").append(p).toString());
        }
        return result;
    }

    public static int getPoints()
    {
        return score;
    }

    /**
     * Replaces the rating at playerId with person attribute 11; playerId must be below the person
     * count.
     */
    public static void setRating(int playerId)
    {
        ratings[playerId] = GameData.getPersonAttribute(playerId, (byte) 11);
    }

    /**
     * Reads one writeUTF string; null when the store is not returned or reading fails.
     */
    public static String loadString(String key)
    {
        String tmp = null;
        int p = 0;
        System.out.println("<loadTime--------------------------------->");
        try
        {
            byte data[] = null;
            InputStream stream = null;
            DataInputStream dis = null;

            RecordStore state = RecordStore.open(key, false);
            if (state != null)
            {
                p = 2;
                data = state.readBytes();
                stream = new ByteArrayInputStream(data);
                dis = new DataInputStream(stream);
                p = 1;
                String value = dis.readUTF();
                stream.close();
                dis.close();
                state.close();
                tmp = value;
            }
        }
        catch (Exception e)
        {
            System.err.println((new StringBuilder("E: ")).append(e).append(" debug=").append(p).toString());
        }
        return tmp;
    }

    /**
     * Unlocks at most one achievement per call: the first, in table order, not yet unlocked whose
     * stat (column 0) has reached its threshold (column 1). It pays column 2 as points and returns
     * the index, or -1. Because gainPoints raises stat 3, a payout can make another achievement
     * ready on the next call.
     */
    public static int findUnlockable()
    {
        int s;
        int c;
        for (s = 0; s < GameData.achieveInfo.length; s++)
        {
            if (unlocked[s] != 1)
            {
                c = GameData.achieveInfo[s][0];
                int notify = GameData.achieveInfo[s][1];
                if (stats[c] >= notify)
                {
                    unlocked[s] = 1;
                    gainPoints(GameData.achieveInfo[s][2]);
                    return s;
                }
            }
        }
        return -1;
    }

    /**
     * Ids from teamId's recruit list held on neither team nor bench, boxed as Integers in list
     * order.
     */
    public static LinkedList listAvailable(int teamId)
    {
        LinkedList l = new LinkedList();

        for (byte team : GameData.recruitInfo[teamId])
        {
            if (!isInAnyTeam(team))
            {
                l.addLast((int) team);
            }
        }
        return l;
    }

    /**
     * Writes the 30 teach flags as one record; false when writing throws.
     */
    private static boolean saveTeachFlags(String s)
    {
        boolean result = true;
        System.out.println("<saveTeach-------------------------------------------------->");
        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < teachFlags.length; i++)
            {
                dos.writeInt(teachFlags[i]);
            }

            data = bos.toByteArray();
            bos.close();
            dos.close();

            RecordStore state = RecordStore.open(s, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
            return result;
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).toString());
            return false;
        }
    }

    /**
     * Four groups indexed by start-level value, built by initNewGame or restored by loadGame.
     */
    public static LinkedList getGroup(int index)
    {
        return (LinkedList) groups.get(index);
    }

    /**
     * Turns off progression: advanceStep, simulateRound and setLevel skip their kind-specific work
     * until battleMode is back to 0.
     */
    public static void setBattleMode()
    {
        battleMode = 1;
    }

    /**
     * Record layout that loadStory reads: row, column, 60 story ints, teamPicks, rivalPicks, squad
     * entries, pairs, adjacency and grid, each array with length prefixes. Every one of these
     * arrays must be non-null.
     */
    private static boolean saveStory(String s)
    {
        boolean result = true;
        System.out.println("<saveStory-------------------------------------------------->");
        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeByte(row);
            dos.writeByte(column);

            for (int i = 0; i < story.length; i++)
            {
                dos.writeInt(story[i]);
            }

            dos.writeInt(teamPicks.length);
            for (int i = 0; i < teamPicks.length; i++)
            {
                dos.writeInt(teamPicks[i].length);
                for (int j = 0; j < teamPicks[i].length; j++)
                {
                    dos.writeByte(teamPicks[i][j]);
                }
            }
            dos.writeInt(rivalPicks.length);

            for (int i = 0; i < rivalPicks.length; i++)
            {
                dos.writeInt(rivalPicks[i].length);
                for (int j = 0; j < rivalPicks[i].length; j++)
                {
                    dos.writeByte(rivalPicks[i][j]);
                }
            }

            int n = squad.size();
            dos.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                Integer[] arrayunit = getEntry((byte) 7, i);
                dos.writeInt(arrayunit.length);
                for (int j = 0; j < arrayunit.length; j++)
                {
                    dos.writeInt(arrayunit[j].intValue());
                }
            }

            dos.writeInt(pairs.length);
            for (int i = 0; i < pairs.length; i++)
            {
                dos.writeInt(pairs[i].length);
                for (int j = 0; j < pairs[i].length; j++)
                {
                    dos.writeByte(pairs[i][j]);
                }
            }
            dos.writeInt(adjacency.length);

            for (int i = 0; i < adjacency.length; i++)
            {
                dos.writeInt(adjacency[i].length);
                for (int j = 0; j < adjacency[i].length; j++)
                {
                    dos.writeByte(adjacency[i][j]);
                }
            }
            dos.writeInt(grid.length);
            for (int i = 0; i < grid.length; i++)
            {
                dos.writeInt(grid[i].length);
                for (int j = 0; j < grid[i].length; j++)
                {
                    dos.writeByte(grid[i][j]);
                }
            }
            data = bos.toByteArray();
            bos.close();
            dos.close();
            RecordStore state = RecordStore.open(s, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
            return result;
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).toString());
            return false;
        }
    }

    public static boolean isNormalMode()
    {
        return battleMode == 0;
    }

    /**
     * The write order here is the record layout loadGame reads back: score, seed, speed, phase,
     * tables, counts, ownLineup, ratings, visited, scores, stats, unlocked, team entries, bench
     * entries, groups. Any change must be made on both sides, or older records will misread.
     * ownLineup has no length prefix, so both sides rely on it holding exactly five values.
     */
    private static boolean saveGame(String key)
    {
        boolean result;
        // progress marker printed when saving fails
        int n1 = 0;

        try
        {
            byte data[] = null;
            ByteArrayOutputStream bos = null;
            DataOutputStream dos = null;
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeInt(score);
            dos.writeInt(seed);
            dos.writeFloat(speed);
            dos.writeInt(phase);
            dos.writeInt(tables.length);
            for (int i = 0; i < tables.length; i++)
            {
                dos.writeInt(tables[i].length);
                for (int j = 0; j < tables[i].length; j++)
                {
                    dos.writeShort(tables[i][j]);
                }
            }
            dos.writeInt(counts.length);
            for (int i = 0; i < counts.length; i++)
            {
                dos.writeInt(counts[i]);
            }
            n1 = 1;

            for (int i = 0; i < ownLineup.length; i++)
            {
                dos.writeInt(ownLineup[i]);
            }
            n1 = 2;
            dos.writeInt(ratings.length);

            for (int i = 0; i < ratings.length; i++)
            {
                dos.writeShort(ratings[i]);
            }
            n1 = 3;
            dos.writeInt(visited.length);

            for (int i = 0; i < visited.length; i++)
            {
                dos.writeBoolean(visited[i]);
            }

            n1 = 4;
            dos.writeInt(scores.length);

            for (int i = 0; i < scores.length; i++)
            {
                dos.writeInt(scores[i]);
            }
            n1 = 5;

            dos.writeInt(stats.length);
            for (int i = 0; i < stats.length; i++)
            {
                dos.writeInt(stats[i]);
            }

            dos.writeInt(unlocked.length);
            for (int i = 0; i < unlocked.length; i++)
            {
                dos.writeByte(unlocked[i]);
            }
            n1 = 7;
            // Team and bench entries are written whole with their lengths, so each keeps its field
            // count on reload.
            int n = teamMembers.size();
            dos.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                Integer[] arrayunit = getEntry((byte) 0, i);
                dos.writeInt(arrayunit.length);
                for (int m = 0; m < arrayunit.length; m++)
                {
                    dos.writeInt(arrayunit[m].intValue());
                }
            }
            n = benchData.size();
            dos.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                Integer[] arrayunit = getEntry((byte) 1, i);
                dos.writeInt(arrayunit.length);
                for (int m = 0; m < arrayunit.length; m++)
                {
                    dos.writeInt(arrayunit[m].intValue());
                }
            }

            n = groups.size();
            dos.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                LinkedList group = (LinkedList) groups.get(i);
                dos.writeInt(group.size());

                for (int m = 0; m < group.size(); m++)
                {
                    Byte[] pair = (Byte[]) group.get(m);
                    dos.writeInt(pair.length);
                    for (int k = 0; k < pair.length; k++)
                    {
                        dos.writeByte(pair[k].byteValue());
                    }
                }
            }
            data = bos.toByteArray();
            bos.close();
            dos.close();

            RecordStore state = RecordStore.open(key, true);
            if (state.getNumRecords() == 0)
            {
                state.addRecord(data, data.length);
            }
            else
            {
                state.setRecord(data, data.length);
            }
            state.close();
            result = true;
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder("save game err--------")).append(exception).append("  debug ").append(n1).toString());
            result = false;
        }
        System.out.println("<saveGame-------------------------------------------------->");
        return result;
    }

    /**
     * Removes the bench sprite and its entry at the same index so both lists stay aligned, and
     * returns the removed entry.
     */
    public static Integer[] removeEntry(int idx)
    {
        benchPlayers.remove(idx);
        return (Integer[]) benchData.remove(idx);
    }

    /**
     * Field 1 of a queue entry, the count incrementEntry keeps.
     */
    public static int getHalvesPlayed(int unitId)
    {
        return ((Integer[]) queue.get(unitId))[1].intValue();
    }

    public static void initNewGame()
    {
        resetLists();
        resetSquad();

        int count = GameData.getMatchCount();
        // Four groups, one per start-level value 0 to 3; each collects the matches inside the
        // initInfo[25] range whose attribute 1 equals that value, as [opponent team, match index,
        // 0].
        for (byte i = 0; i < 4; i++)
        {
            LinkedList l = new LinkedList();
            for (byte j = 0; j < count; j++)
            {
                if (j >= GameData.initInfo[25][0] && j <= GameData.initInfo[25][1] && GameData.getMatchAttribute(j, (byte) 1) == i)
                {
                    l.add(new Byte[]{Byte.valueOf((byte) GameData.getMatchAttribute(j, (byte) 0)), Byte.valueOf(j), Byte.valueOf((byte) 0)});
                }
            }
            groups.add(l);
        }
        row = 0;
        column = 0;
        phase = 0;

        // The last message flag is kept across new games.
        for (int i = 0; i < messageFlags.length - 1; i++)
        {
            messageFlags[i] = 0;
        }

        tables = new short[GameData.umengInfo.length][];
        for (int i = 0; i < tables.length; i++)
        {
            // Each table row is half the length of the matching umengInfo row, e.g. 10 gives 5.
            tables[i] = new short[GameData.umengInfo[i].length >> 1];
        }

        counts = new int[7];
        teamPicks = new byte[16][2];
        rivalPicks = new byte[16][2];
        ratings = new short[GameData.getPersonCount()];
        visited = new boolean[GameData.getPersonCount()];

        // Each rating starts as its own person index.
        for (byte k = 0; k < ratings.length; k++)
        {
            ratings[k] = k;
        }
        pairs = new byte[1][2];

        initGrid(1);

        adjacency = new byte[20][20];
        stats = new int[16];
        unlocked = new byte[GameData.achieveInfo.length];

        scores = new int[GameData.payGoodsInfo.length];
        score = 0;

        // The starting points are also recorded in stat 3, which was just reset.
        gainPoints(GameData.initInfo[0][0]);

        battleMode = 0;
        // setLevel(0) makes team 16 the player's team before initTeams fills it.
        setLevel(0);

        initTeams();

        // story and teachFlags are replaced after setLevel, then story[0] takes the start level
        // from level 0's data.
        story = new int[60];
        teachFlags = new int[30];

        GameSave.story[0] = startLevel;
        GameData.loadSceneData(startLevel);
    }

    /**
     * Builds the five starting members from teamMemberList. Team 16 starts at value 49 in field 1,
     * others at 0. The person ids are copied into ownLineup.
     */
    static void initTeams()
    {
        teamMembers = new LinkedList();
        ownPlayers = new LinkedList();

        Integer[][] initialTeamData = new Integer[5][];

        // Team 16 starts at grade 49, the cap, so updateRatings never raises its members.
        if (myTeam == 16)
        {
            for (byte i = 0; i < initialTeamData.length; i++)
            {
                initialTeamData[i] = makeEntry(GameData.teamMemberList[myTeam][i], 49, 0, 100, 0, 0, 0, 0);
            }
        }
        else
        {
            for (byte i = 0; i < initialTeamData.length; i++)
            {
                initialTeamData[i] = makeEntry(GameData.teamMemberList[myTeam][i], 0, 0, 100, 0, 0, 0, 0);
            }
        }
        for (byte i = 0; i < initialTeamData.length; i++)
        {
            ownLineup[i] = initialTeamData[i][0];
        }
        for (byte i = 0; i < initialTeamData.length; i++)
        {
            addEntry((byte) 0, initialTeamData[i]);
        }

        // Only team 17 records stats 7 and 10, the count from countInjured and the number of
        // members.
        if (myTeam == 17)
        {
            int os = countInjured();
            setOrAddStat((byte) 7, os);
            os = countEntries((byte) 0);
            setOrAddStat((byte) 10, os);
        }
    }

    public static void markTaught(int flag)
    {
        teachFlags[flag] = 1;
    }

    /**
     * Counts own sprites whose getLevel() is 4.
     */
    public static int countInjured()
    {
        int s = 0;
        for (int i = 0; i < ownPlayers.size(); i++)
        {
            SpriteState p = (SpriteState) getUnit((byte) 0, i);
            if (p.getLevel() == 4)
            {
                s++;
            }
        }
        return s;
    }

    public static int getTeachFlag(int i)
    {
        return teachFlags[i];
    }

    /**
     * Smallest grade field plus one. 0 serves as unset, so a grade of 0 counts only when every
     * grade is 0: grades 0, 5 and 3 give 4. An empty team gives 1.
     */
    public static int minPlayerLevel()
    {
        int s = 0;
        for (int i = 0; i < teamMembers.size(); i++)
        {
            int v = getValue((byte) 0, i, 1);
            if (s == 0)
            {
                s = v;
            }
            else if (v < s)
            {
                s = v;
            }
        }
        return s + 1;
    }

    public static int getCounter(int ctr)
    {
        return story[ctr];
    }

    /**
     * Largest grade field plus one; an empty team gives 1.
     */
    public static int maxPlayerLevel()
    {
        int s = 0;
        for (int i = 0; i < teamMembers.size(); i++)
        {
            int v = getValue((byte) 0, i, 1);
            if (s == 0)
            {
                s = v;
            }
            else if (v > s)
            {
                s = v;
            }
        }
        return s + 1;
    }

    /**
     * True when the person id is held on the team or the bench.
     */
    private static boolean isInTeam(int v)
    {
        return indexOfValue((byte) 0, v) != -1 || indexOfValue((byte) 1, v) != -1;
    }

    /**
     * w rows of two results, all -1 until played.
     */
    private static void initGrid(int w)
    {
        grid = new byte[w][2];
        for (int i = 0; i < grid.length; i++)
        {
            for (int j = 0; j < grid[i].length; j++)
            {
                grid[i][j] = -1;
            }
        }
    }

    public static boolean hasBench()
    {
        return benchData.size() > 0;
    }

    private static boolean isInAnyTeam(int v)
    {
        return indexOfValue((byte) 0, v) != -1 || indexOfValue((byte) 1, v) != -1;
    }

    /**
     * Same pair layout as getTeamStats, but only the odd slots hold the five lineup ids; the even
     * slots stay 0.
     */
    public static int[] getOwnLineupPairs()
    {
        int pow[] = new int[ownLineup.length << 1];

        for (int i = 0; i < ownLineup.length; i++)
        {
            pow[(i << 1) + 1] = ownLineup[i].intValue();
        }
        return pow;
    }

    /**
     * One [points, team id] pair per squad entry, ordered by sortPairs.
     */
    public static int[] buildOrder()
    {
        int n = countEntries((byte) 7);
        int v[] = new int[n << 1];

        for (int i = 0; i < n; i++)
        {
            v[i << 1] = getValue((byte) 7, i, 1);
            v[(i << 1) + 1] = getValue((byte) 7, i, 0);
        }

        MathUtil.sortPairs(v, false);
        return v;
    }

    /**
     * Takes the first five ids from teamMemberList[teamId], records them in opponentLineup, and
     * adds each as a type 6 entry at the match grade with condition 100, which also builds its
     * sprite.
     */
    private static void setupTeamLineup(int teamId)
    {
        lineup = new LinkedList();

        lineupUnits = new LinkedList();

        for (byte i = 0; i < 5; i++)
        {
            byte b = GameData.teamMemberList[teamId][i];
            opponentLineup[i] = (int) b;
            addEntry((byte) 6, makeEntry(b, GameData.getMatchAttribute(level, (byte) 2), 0, 100, 0, 0, 0, 0));
        }
    }

    /**
     * Moves story[1] on by one and sets stat 4 to the new level.
     */
    private static void advanceStoryCounter()
    {
        int val = story[1] + 1;
        setOrAddStat((byte) 4, val);
        story[1] = val;
    }

    /**
     * Fills both 16-row brackets: the player's team in teamPicks slot 0, each cup team in a slot
     * chosen for it, and random filler teams everywhere else. Column 1 starts at 0 in every row.
     */
    private static void setupGridLinks()
    {
        teamPicks = new byte[16][2];

        rivalPicks = new byte[16][2];

        for (int i = 0; i < teamPicks.length; i++)
        {
            teamPicks[i][0] = -1;
        }
        for (int k = 0; k < rivalPicks.length; k++)
        {
            rivalPicks[k][0] = -1;
        }
        teamPicks[0][0] = myTeam;

        byte[] mark = GameData.getCupLeagueInfo(battleKind);

        // Each cup team mark[k] goes to a random slot listed in formationSlots[k]; mark needs at
        // least as many entries as formationSlots has rows.
        for (byte k = 0; k < GameConstants.formationSlots.length; k++)
        {
            byte indexes[] = GameConstants.formationSlots[k];

            byte target = indexes[MathUtil.randomBelow(indexes.length)];

            teamPicks[target][0] = mark[k];
        }

        // The last listed cup team lands in a random rivalPicks slot.
        int k = MathUtil.randomBelow(16);
        rivalPicks[k][0] = mark[mark.length - 1];

        // Ids 18 to 56, 39 in all, fill the empty slots without repeats; at most 15 slots stay
        // empty in each bracket, so the pool never runs out.
        LinkedList<Byte> bytes = new LinkedList();
        byte teamId = 18;

        while (teamId < 57)
        {
            bytes.add(Byte.valueOf(teamId++));
        }
        for (int i = 0; i < teamPicks.length; i++)
        {
            if (teamPicks[i][0] == -1)
            {
                int rk = MathUtil.randomBelow(bytes.size());

                teamPicks[i][0] = bytes.remove(rk);
            }
        }
        for (int i = 0; i < rivalPicks.length; i++)
        {
            if (rivalPicks[i][0] == -1)
            {
                int rk = MathUtil.randomBelow(bytes.size());
                rivalPicks[i][0] = bytes.remove(rk);
            }
        }
    }

    /**
     * Draws this row's fixtures. pairs gets (n+1)/2 rows for n listed teams plus the player's:
     * five listed teams give three pairs.
     */
    private static void setupPairs()
    {
        LinkedList elements = new LinkedList();

        pairs = new byte[GameData.getCupLeagueInfo(battleKind).length + 1 >> 1][2];

        byte[] ids = GameData.getCupLeagueInfo(battleKind);
        for (int i = 0; i < ids.length; i++)
        {
            elements.add(Byte.valueOf(ids[i]));
        }

        int index = MathUtil.indexOfByte(ids, opponentTeam);

        pairs[0][0] = myTeam;
        // The player's match uses opponentTeam when it is listed, and the pairing is marked in
        // adjacency in both directions.
        if (index != -1)
        {
            pairs[0][1] = ((Byte) elements.remove(index)).byteValue();

            adjacency[myTeam][opponentTeam] = 1;
            adjacency[opponentTeam][myTeam] = 1;
        }

        for (int i = 1; elements.size() > 0 && i < pairs.length; i++)
        {
            byte lineupId = ((Byte) elements.remove(0)).byteValue();
            pairs[i][0] = lineupId;
            int idx = 0;

            byte candidate;
            // Pairs the first remaining team with the first later team it has no adjacency mark
            // against. Team ids index adjacency directly, so they must be below 20.
            for (candidate = ((Byte) elements.get(idx)).byteValue(); adjacency[candidate][lineupId] == 1; candidate = ((Byte) elements.get(idx)).byteValue())
            {
                idx++;
            }
            pairs[i][1] = ((Byte) elements.remove(idx)).byteValue();
        }
    }

    private static void resetSquad()
    {
        squad = new LinkedList();
    }

    /**
     * From level initInfo[25][0] on, flags the first not-yet-done item of group story[0] and marks
     * each recruit of that item's team as visited; one item per call.
     */
    private static void applyStep()
    {
        if (level < GameData.initInfo[25][0])
        {
            return;
        }
        LinkedList group = getGroup((byte) story[0]);

        for (int i = 0; i < group.size(); i++)
        {
            if (((Byte[]) group.get(i))[2].byteValue() != 1)
            {
                ((Byte[]) group.get(i))[2] = (byte) 1;
                byte group_id = ((Byte[]) group.get(i))[0].byteValue();

                byte[] members = GameData.recruitInfo[group_id];

                for (int j = 0; j < members.length; j++)
                {
                    byte personId = members[j];
                    if (!visited[personId])
                    {
                        visited[personId] = true;
                    }
                }
                return;
            }
        }
    }

    /**
     * Replaces the team, bench, reserve and group lists with empty ones; squad, queue and the
     * opponent lists are handled by resetSquad and setLevel.
     */
    private static void resetLists()
    {
        groups = new LinkedList();

        reserves = new LinkedList();

        ownPlayers = new LinkedList();

        benchPlayers = new LinkedList();

        teamMembers = new LinkedList();
        benchData = new LinkedList();
    }
}
