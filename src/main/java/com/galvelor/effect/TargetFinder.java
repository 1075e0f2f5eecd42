/*
 * Scores a candidate point (x, y) for a Person to move to, where y is matched against the z of
 * other sprites. findTarget first requires the point to be clear, then applies the rules for the
 * mode and returns a code. The code is -1 when the point is not clear, 0 from the crowding checks
 * and some blocked checks, 1 to 4 for the named rejections, and 5 when the point passes. Mode 2
 * may fall back to the mode 1 rules by looping once more. While picking a marked opponent,
 * findTarget also claims it by writing lockId.
 */
package com.galvelor.effect;

import com.galvelor.city.GameData;
import com.galvelor.geometry.Geometry;
import com.galvelor.resource.MathUtil;

public final class TargetFinder {

    public int x;
    public int y;
    private int cellIndex;
    public boolean active;

    public TargetFinder(int cellIndex) {
        this.cellIndex = cellIndex;
        active = false;
    }

    /**
     * A point is blocked within 250 of the left edge x = margin or the right edge margin + 1905,
     * or within 25 of y = 203 or y = 673. With margin 0, x = 1700 is blocked because 1905 - 1700 =
     * 205.
     */
    private boolean isBlocked() {
        return Math.abs(x - GameData.margin) <= 250 || Math.abs((x - GameData.margin) - 1905) < 250 || Math.abs(y - 203) <= 25 || Math.abs((y - 203) - 470) < 25;
    }

    /**
     * Square test: both axes must be strictly under range.
     */
    private boolean isNear(int x1, int y1, int range) {
        return Math.abs(x - x1) < range && Math.abs(y - y1) < range;
    }

    /**
     * True when either axis exceeds range. This is not the exact opposite of isNear at the boundary.
     */
    private boolean isFar(int x1, int y1, int range) {
        // At exactly range, for example dx = 50 with range 50, neither isNear nor isFar holds.
        return Math.abs(x - x1) > range || Math.abs(y - y1) > range;
    }

    // Returns -1 when the spot is not clear, 5 when no rejection reason applies
    final int findTarget(Person person, Person other, boolean attacking,
    		Person firstGroup[], Person secondGroup[], byte mode) {
        // i is 0 at every return i, since it only advances in the marking loop, whose exits return
        // 2 or 3 or fall through to 5.
        int i = 0;
        // The loop runs again only when mode 2 switches to mode 1; isClear is then checked again,
        // with the same result.
        while(isClear(firstGroup, secondGroup)) {
            switch(mode) {
            case 1:
            case 5:
                for(int j = 0; j < secondGroup.length; j++) {
                    if(isInRange(secondGroup[j].x, secondGroup[j].z))
                        return i;
                }

                for(int j1 = 0; j1 < firstGroup.length; j1++) {
                    if(isInRange(firstGroup[j1].x, firstGroup[j1].z))
                        return i;
                }

                if(attacking) {
                    if(person == other) {
                        for(int k1 = 0; k1 < secondGroup.length; k1++) {
                            if(isNear(secondGroup[k1].x, secondGroup[k1].z, 50))
                                return i;
                        }

                        for(int l1 = 0; l1 < firstGroup.length; l1++) {
                            if(isNear(firstGroup[l1].x, firstGroup[l1].z, 50))
                                return i;
                        }

                    } else {
                        for(int k = 0; k < secondGroup.length; k++) {
                            if(isNear(secondGroup[k].x, secondGroup[k].z, 100))
                                return i;
                        }

                        for(int l = 0; l < firstGroup.length; l++) {
                            if(isNear(firstGroup[l].x, firstGroup[l].z, 100))
                                return i;
                        }

                        if(other != null) {
                            Person firstTeammate = other.teammates[other.slotOrder(0, 0)];
                            if(firstTeammate.team == 0)
                                firstTeammate = other.teammates[other.slotOrder(0, 1)];
                            // Returns 2 when person is other's first teammate in slot order (skipping
                            // team 0) and the point is over 300 away from other.
                            if(firstTeammate == person && isFar(other.x, other.z, 300))
                                return 2;
                        }
                    }
                    // Codes: 1 is near an edge, 3 is over 200 vertically from baseY, and 4 is the
                    // wrong side. With attackDirection 0, x must be less than 50 ahead of person;
                    // otherwise more than 50 ahead.
                    if(isBlocked())
                        return 1;
                    if(Math.abs(person.destY - y) > 200)
                        return 3;
                    if(person.attackDirection == 0) {
                        if(x - person.x >= 50)
                            return 4;
                        break;
                    }
                    if(x - person.x <= 50)
                        return 4;
                    break;
                }
                if(!isBlocked()) {
                    // Returns 1 when person is first in other's opponent slot order and the point
                    // is more than 25 away from other on either axis.
                    if(other != null && other.opponents[other.slotOrder(1, 0)] == person && isFar(other.x, other.z, 25))
                        return 1;
                    Person markedOpponent;
                    while(true) {
                        if(i >= secondGroup.length) {
                            markedOpponent = null;
                            break;
                        }
                        markedOpponent = secondGroup[person.slotOrder(1, i)];
                        // Takes the first opponent in person's slot order whose team is not 0,
                        // that is not locked, and that is unclaimed or already claimed by person.
                        // It claims that opponent even if the point is then rejected.
                        if(markedOpponent.team != 0 && !markedOpponent.isLocked() && (markedOpponent.lockId == -1 || markedOpponent.lockId == person.getSelection())) {
                            markedOpponent.lockId = person.getSelection();
                            break;
                        }
                        i++;
                    }

                    // The point must be within 50 on each axis of the marked opponent, or of
                    // person's destination when no opponent could be marked.
                    if(markedOpponent != null) {
                        if(isFar(markedOpponent.x, markedOpponent.z, 50))
                            return 2;
                    } else if(isFar(person.destX, person.destY, 50))
                        return 2;
                    if(Math.abs(person.destY - y) > 200)
                        return 3;
                    break;
                }
                return i;

            case 2:
                if(isBlocked())
                    return i;
                if(attacking) {
                    // When findSprite with index 1 returns person itself, the point must lie
                    // within 200 of the index 0 sprite of the same type and not within 50 of the
                    // index 0 sprite of the other parity. Any other attacker is judged by the mode
                    // 1 rules.
                    if(Sprite.effectManager.findSprite(person.type, false, (byte) 1) == person) {
                        Person nearestMate = (Person) Sprite.effectManager.findSprite(person.type, false, (byte) 0);
                        Person nearestRival = (Person) Sprite.effectManager.findSprite(MathUtil.parity(person.type), false, (byte) 0);
                        if(isFar(nearestMate.x, nearestMate.z, 200))
                            return 1;
                        if(isNear(nearestRival.x, nearestRival.z, 50))
                            return 1;
                        break;
                    }
                    mode = 1;
                    continue;
                }
                // A defender that findSprite returns for index 0 needs the point within 100 of the
                // index 1 sprite of the other parity; other defenders fall back to mode 1.
                if(Sprite.effectManager.findSprite(person.type, false, (byte) 0) == person) {
                    Person secondRival = (Person) Sprite.effectManager.findSprite(MathUtil.parity(person.type), false, (byte) 1);
                    if(isFar(secondRival.x, secondRival.z, 100))
                        return 1;
                    break;
                }
                mode = 1;
                continue;

            default:
                break;
            }
            return 5;
        }
        return -1;
    }

    final boolean isInRange(int x1, int y1) {
        return Geometry.containsPoint(x1, y1, x - 25, x + 25, y - 25, y + 25);
    }

    final boolean isClear(Sprite[] firstGroup, Sprite[] secondGroup) {
        for(int i = 0; i < secondGroup.length; i++) {
            if(isInRange(secondGroup[i].x, secondGroup[i].z))
                return false;
        }

        for(int j = 0; j < firstGroup.length; j++) {
            if(isInRange(firstGroup[j].x, firstGroup[j].z))
                return false;
        }

        // The point itself must lie in the field box from margin to margin + 1905 across and from
        // 203 to 673 down.
        if(!Geometry.containsPoint(x, y, GameData.margin, GameData.margin + 1905, 203, 673))
            return false;
        return true;
    }
}
