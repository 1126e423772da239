/**
 * Holds the game's fixed data as interface constants: text lines for bonuses, tips, help and
 * credits; resource paths for images, animations, maps and music; a few numeric tables; and
 * sprite-sheet rectangles stored as rows of four shorts read as x, y, width and height, which is
 * why consecutive rows abut exactly. Every field is implicitly public static final, so all readers
 * share the same array objects, and a write to an element is seen by each of them. None of the
 * array fields is a compile-time constant, so the first access to any field initializes the
 * interface, running the initializers in field order, including the two static helper methods.
 * Many tables come in sets of four or share a length, so an index valid for one is only valid for
 * another when their lengths match.
 */
public interface GameTextTables {
    /**
     * Eight entries with slot 0 empty; slots 1 and 2 hold the same string, and both note tables
     * below also have eight slots, so one index in 0..7 reaches all three.
     */
    final String[] bonusTitles = {
        "",
        "\u672c\u65e5\u7684\u5e78\u8fd0\u5956\uff1a",
        "\u672c\u65e5\u7684\u5e78\u8fd0\u5956\uff1a",
        "\u4eca\u65e5\u597d\u5929\u6c14\uff1a",
        "\u4eca\u65e5\u597d\u987d\u76ae\uff1a",
        "\u4eca\u65e5\u597d\u4f53\u8d28\uff1a",
        "\u4eca\u65e5\u597d\u8eab\u624b\uff1a",
        "\u4eca\u65e5\u597d\u5fc3\u60c5\uff1a"
    };

    /**
     * Pairs index by index with bonusRewardNotesAlt; both keep the empty slot 0, so switching
     * between them needs no index change.
     */
    final String[] bonusRewardNotes = {
        "",
        "\u6bd4\u8d5b\u5956\u91d1\u6709\u65f6\u589e\u52a05%",
        "\u6bd4\u8d5b\u5956\u91d1\u6709\u65f6\u589e\u52a030\u5143",
        "\u653b\u51fb\u6682\u65f6\u63d0\u53471\u7ea7",
        "\u654f\u6377\u6682\u65f6\u63d0\u53471\u7ea7",
        "\u9632\u5fa1\u6682\u65f6\u63d0\u53471\u7ea7",
        "\u6bcf14\u79d2\u83b7\u5f97\u4e00\u9b54\u6cd5\u7403",
        "\u5f02\u5e38\u72b6\u6001\u7f29\u77ed1.3\u79d2"
    };

    /**
     * Same length and slot layout as bonusRewardNotes, so code that picks one table or the other
     * can reuse the same index.
     */
    final String[] bonusRewardNotesAlt = {
        "",
        "\u6bd4\u8d5b\u5956\u91d1\u6709\u65f6\u589e\u52a010%",
        "\u6bd4\u8d5b\u5956\u91d1\u6709\u65f6\u589e\u52a060\u5143",
        "\u653b\u51fb\u6682\u65f6\u63d0\u53472\u7ea7",
        "\u654f\u6377\u6682\u65f6\u63d0\u53472\u7ea7",
        "\u9632\u5fa1\u6682\u65f6\u63d0\u53472\u7ea7",
        "\u6bcf7\u79d2\u83b7\u5f97\u4e00\u9b54\u6cd5\u7403",
        "\u5f02\u5e38\u72b6\u6001\u7f29\u77ed2.6\u79d2"
    };

    /**
     * Three entries indexed from 0 with no empty leading slot, unlike the bonus tables, so valid
     * indices are 0 to 2.
     */
    final String[] purchaseRewards = {
        "\u8d2d\u4e70\u540e\u7acb\u5373\u83b7\u5f975000\u91d1\u94b1",
        "\u8d2d\u4e70\u540e\u7acb\u5373\u80fd\u529b\u4e0a\u9650\u63d0\u5347\u52308",
        "\u8d2d\u4e70\u540e\u7acb\u5373\u83b7\u5f97\u5e78\u8fd0\u65e5\u52a0\u500d"
    };

    /**
     * Eighteen entries with no empty slot; valid indices run 0 to 17.
     */
    final String[] battleTips = {
        "\u4e0e\u5bf9\u624b\u62c9\u8fdb\u8ddd\u79bb\u540e",
        "\u4f1a\u8fdb\u5165\u6218\u6597\u72b6\u6001\uff01",
        "\u62fe\u53d6\u8def\u9762\u76843\u4e2a\u9b54\u6cd5\u7403",
        "\u6309\u7167\u4e0d\u540c\u7ec4\u5408\u83b7\u5f97\u9053\u5177",
        "\u63095\u952e\u4f7f\u7528\u83b7\u5f97\u7684\u9053\u5177",
        "\u6709\u4e9b\u9053\u5177\u83b7\u5f97\u65f6\u81ea\u52a8\u7528",
        "\u4f7f\u7528\u9053\u5177\u653b\u51fb\u654c\u4eba",
        "\u5c06\u654c\u4eba\u751f\u547d\u51cf\u4e3a\u96f6",
        "\u51fb\u5012\u4e00\u5b9a\u654c\u4eba",
        "\u5c31\u80fd\u901a\u8fc7\u672c\u5173",
        "\u5df1\u65b9\u751f\u547d\u6216\u5269\u4f59\u65f6\u95f4",
        "\u51cf\u4e3a\u96f6\u65f6\u6e38\u620f\u5931\u8d25",
        "\u6559\u7a0b\u7ed3\u675f\u3002\u4f59\u4e0b\u5185\u5bb9\u5728",
        "\u5e2e\u52a9\u4e2d\u6709\u66f4\u8be6\u7ec6\u7684\u8bf4\u660e",
        "\u654c\u4eba\u8ba9\u70b8\u5f39\u653b\u51fb",
        "\u8bf7\u6ce8\u610f\u8eb2\u907f",
        "\u78b0\u649e\u5230\u8def\u969c\u4f1a\u7729\u6655",
        "\u4e00\u5b9a\u65f6\u95f4\u5185\u51cf\u901f"
    };

    /**
     * Eight entries with an empty slot 0 like the bonus tables, so entries with text sit at 1 to
     * 7.
     */
    final String[] speedRaceTips = {
        "",
        "\u73b0\u5728\u62e5\u67091\u7ea7\u52a0\u901f\u80fd\u529b",
        "\u73b0\u5728\u62e5\u67092\u7ea7\u52a0\u901f\u80fd\u529b",
        "\u73b0\u5728\u62e5\u67093\u7ea7\u52a0\u901f\u80fd\u529b",
        "\u9b54\u529b\u7403\u53ef\u4ee5\u589e\u52a0\u9b54\u529b",
        "\u5355\u8272\u7403\u589e\u52a0\u5bf9\u5e94\u9b54\u529b",
        "\u55b7\u6c14\u52a0\u901f\u65f6\u662f\u65e0\u654c\u72b6\u6001",
        "\u6709\u6548\u5206\u914d\u9b54\u529b\u624d\u80fd\u80dc\u5229"
    };

    //help text
    final String[][] controlGuide = {
        {
            "\u2014\u64cd\u4f5c\u8bf4\u660e\u2014",
            "\u65b9\u5411\u952e\u4e0a/\u6570\u5b57\u952e2\uff1a\u52a0\u901f",
            "\u65b9\u5411\u952e\u4e0b/\u6570\u5b57\u952e8\uff1a\u51cf\u901f",
            "\u65b9\u5411\u952e\u5de6/\u6570\u5b57\u952e4\uff1a\u5de6\u79fb\u52a8",
            "\u65b9\u5411\u952e\u53f3/\u6570\u5b57\u952e6\uff1a\u53f3\u79fb\u52a8",
            "\u4e2d\u5fc3\u952e/\u6570\u5b57\u952e5\uff1a\u786e\u5b9a",
            "\u9053\u5177\u6a21\u5f0f\uff1a\u4f7f\u7528\u9053\u5177",
            "\u7ade\u901f\u6a21\u5f0f\uff1a\u55b7\u6c14\u52a0\u901f",
            "\u5de6\u8f6f\u4ef6\uff1a\u4e0b\u4e00\u754c\u9762/\u5f00\u542f\u83dc\u5355",
            "\u53f3\u8f6f\u952e\uff1a\u53d6\u6d88/\u8fd4\u56de/\u6e38\u620f\u6682\u505c"
        },
        {
            "\u2014\u6e38\u620f\u7b80\u4ecb\u2014",
            "\u9009\u62e9\u4f60\u7684\u89d2\u8272\uff0c\u9a7e\u9a76\u5fc3\u7231\u7684\u8d5b\u8f66\uff0c\u5728\u6e38\u620f\u4e2d\u72c2\u5954\u5427\u3002\u5b8c\u6210\u8d5b\u9053\u4f1a\u4f9d\u636e\u4f60\u7684\u8868\u73b0\u7ed9\u4e0e\u91d1\u94b1\u5956\u52b1\uff0c\u8d2d\u4e70\u65b0\u7684\u8d5b\u8f66\uff0c\u5f3a\u5316\u7231\u8f66\uff0c\u6311\u6218\u5168\u65b0\u7684\u8d5b\u573a\u3002"
        },
        {
            "\u2014\u9053\u5177\u8d5b\u8bf4\u660e\u2014",
            "\u8eb2\u907f\u5bf9\u624b\u548c\u8def\u969c\u7684\u963b\u6320\uff0c\u7528\u9053\u5177\u5e72\u6389\u5bf9\u624b\u3002\u6e38\u620f\u4e2d\u62fe\u53d63\u4e2a\u5f69\u8272\u7403\u53ef\u83b7\u5f97\u4e00\u6837\u9053\u5177\uff0c\u62e5\u6709\u9053\u5177\u540e\u6309\u4e2d\u5fc3\u952e\u4f7f\u7528\u3002"
        },
        {
            "\u2014\u9053\u5177\u5217\u8868\u2014",
            "3\u4e2a\u7ea2\u8272\u7403\uff1a\u7ea2\u836f\u6c34\uff0c\u6062\u590d50\u4f53\u529b",
            "3\u4e2a\u9ec4\u8272\u7403\uff1a\u65f6\u949f\uff0c\u589e\u52a010\u79d2\u65f6\u95f4",
            "3\u4e2a\u7eff\u8272\u7403\uff1a\u8584\u8377\u53f6\uff0c\u6062\u590d25\u4f53\u529b\uff0c\u589e\u52a05\u79d2\u65f6\u95f4",
            "2\u4e2a\u7ea2\u8272\u7403\uff1a\u98de\u5f39\uff0c\u5411\u6b63\u524d\u65b9\u53d1\u5c041\u9897\u9ad8\u653b\u51fb\u529b\u7684\u98de\u5f39\u3002\u5706\u673a\u5668\uff0c\u81ea\u52a8\u6cbf\u56fa\u5b9a\u8def\u7ebf\u653b\u51fb\u654c\u4eba",
            "2\u4e2a\u7eff\u8272\u7403\uff1a\u673a\u67aa\uff0c\u5411\u524d\u65b9\u8303\u56f4\u5185\u8fdb\u884c3\u8f6e\u626b\u5c04\uff0c\u4f24\u5bb3\u4f4e\u3002\u7838\u673a\u5668\uff0c\u653b\u51fb\u5e76\u9ebb\u75f9\u654c\u4eba\u4ee4\u654c\u4eba10\u79d2\u5185\u4e0d\u80fd\u653b\u51fb",
            "2\u4e2a\u9ec4\u8272\u7403\uff1a\u95ea\u7535\uff0c\u524d\u65b9\u8303\u56f4\u5185\u843d\u4e0b\u4e2d\u7b49\u5a01\u529b\u95ea\u7535\u3002\u786c\u5e01\uff0c\u968f\u673a\u653b\u51fb\u81ea\u5df1\u6216\u654c\u4eba",
            "3\u79cd\u7403\u54041\u4e2a\uff1a\u62a4\u76fe\uff0c\u4e00\u5b9a\u65f6\u95f4\u5185\u9632\u5fa11\u6b21\u653b\u51fb\uff0c\u83b7\u5f97\u65f6\u81ea\u52a8\u4f7f\u7528\u3002"
        },
        {
            "-\u7ade\u901f\u8d5b\u8bf4\u660e-",
            "\u8d85\u8d8a\u5bf9\u624b\uff0c\u6311\u6218\u6781\u9650\uff01\u62fe\u53d6\u9b54\u6cd5\u7403\u589e\u52a0\u9b54\u529b\uff0c\u6bcf\u96c6\u6ee1\u4e00\u7ba1\u5373\u53ef\u4f7f\u7528\u55b7\u6c14\u52a0\u901f\uff0c\u8fde\u7eed\u4f7f\u75283\u7ba1\u9b54\u529b\u80fd\u77ac\u95f4\u8fbe\u5230\u8d85\u9ad8\u901f!"
        },
        {
            "\u2014\u4eba\u7269\u7b80\u4ecb\u2014",
            "\u97f3\u901f\u7334\uff1a\u5b9e\u9a8c\u5ba4\u57f9\u80b2\u51fa\u7684\u62e5\u6709\u8d85\u7ea7\u901f\u5ea6\u7684\u7334\u5b50\uff0c\u535a\u58eb\u8bb8\u8bfa\u5927\u8d5b\u83b7\u80dc\u80fd\u591f\u91cd\u65b0\u7ed9\u5b83\u81ea\u7531\u3002",
            "ET\u5916\u661f\u4eba\uff1a\u4ece\u6211\u4eec\u672a\u77e5\u7684\u9065\u8fdc\u661f\u7403\u8d76\u6765\u53c2\u52a0\u6bd4\u8d5b\uff0c\u638c\u63e1\u5916\u661f\u5148\u8fdb\u6280\u672f\u3002",
            "\u5c0f\u7f8e\uff1a\u4e3a\u4e86\u8d62\u5f97\u5956\u91d1\u8d2d\u4e70\u4f20\u8bf4\u4e2d\u7684\u7f8e\u98df\u800c\u53c2\u52a0\u5361\u4e01\u8f66\u5927\u8d5b\uff0c\u4e0d\u5f97\u80dc\u5229\u5c31\u4e0d\u5403\u996d\u3002",
            "\u74e6\u529b\uff1a\u6bcf\u65e5\u8f9b\u82e6\u52b3\u52a8\u6361\u5783\u573e\u7ec8\u4e8e\u83b7\u5f97\u8db3\u591f\u94b1\u53c2\u8d5b\uff0c\u76ee\u6807\u662f\u83b7\u5f97\u5956\u91d1\u8d2d\u4e70\u81ea\u5df1\u7684\u65b0\u96f6\u3002"
        },
        {
            "\u2014\u80fd\u529b\u8bf4\u660e\u2014",
            "\u901f\u5ea6\uff1a\u589e\u52a0\u8f66\u8f86\u884c\u9a76\u6700\u9ad8\u901f\u5ea6",
            "\u654f\u6377\uff1a\u589e\u52a0\u8f66\u8f86\u8f6c\u5411\u529b\u3002",
            "\u653b\u51fb\uff1a\u589e\u52a0\u8f66\u8f86\u653b\u51fb\u529b\u548c\u79ef\u6512\u9b54\u529b\u7684\u901f\u5ea6\u3002",
            "\u9632\u5fa1\uff1a\u589e\u52a0\u8f66\u8f86\u9632\u5fa1\u529b\u548c\u51cf\u7f13\u55b7\u6c14\u65f6\u9b54\u529b\u7684\u6d88\u8017\u901f\u5ea6\u3002"
        }
    };

    //credit lines
    final String[] creditLines = {
        "\u672c\u6e38\u620f\u7531\u793a\u4f8b\u516c\u53f8\u53d1\u884c",
        "\u6e38\u620f\u540d\u79f0\uff1a",
        "\u5361\u4e01\u8f66\u603b\u52a8\u5458",
        "\u516c\u53f8\u4e3b\u9875\uff1a",
        "www.publisher.example",
        "\u7535\u5b50\u90ae\u4ef6\uff1a",
        "service@publisher.example",
        "\u5ba2\u670d\u7535\u8bdd\uff1a",
        "10000000000"
    };

    //help data
    final String[] tutorialImagePaths = {
        "/jiaoxuebg.dat",
        "/jiaoxuetext.dat",
        "/restart.dat",
        "/start.dat"
    };

    /**
     * The third path is the same in all four item-race sets, so only the first two entries differ
     * between sets A to D.
     */
    final String[] itemRaceNpcPathsA = {
        "/NPC01.dat",
        "/NPCcar01.dat",
        "/TX01.dat"
    };

    /**
     * Same layout as set A, swapping in the 02 files for the first two entries.
     */
    final String[] itemRaceNpcPathsB = {
        "/NPC02.dat",
        "/NPCcar02.dat",
        "/TX01.dat"
    };

    final String[] itemRaceNpcPathsC = {
        "/NPC03.dat",
        "/NPCcar03.dat",
        "/TX01.dat"
    };

    final String[] itemRaceNpcPathsD = {
        "/NPC04.dat",
        "/NPCcar04.dat",
        "/TX01.dat"
    };

    final String[] startBannerPaths = {
        "/ZD01.dat",
        "/ZD02.dat"
    };

    /**
     * Three entries, so only indices 0 to 2 are valid.
     */
    final String[] numberImagePaths = {
        "/number3.dat",
        "/number4.dat",
        "/number5.dat"
    };

    /**
     * All four slots name the same file, so the chosen index never changes which animation loads;
     * the length of four still bounds the index.
     */
    final String[] itemRacePlayerAnimPaths = {
        "/player01.anim",
        "/player01.anim",
        "/player01.anim",
        "/player01.anim"
    };

    /**
     * Like the player table, every slot names one file, so any index from 0 to 3 gives the same
     * result.
     */
    final String[] itemRaceNpcAnimPaths = {
        "/NPC01.anim",
        "/NPC01.anim",
        "/NPC01.anim",
        "/NPC01.anim"
    };

    /**
     * Uses the pUi08 to pUi11 files, which do not overlap the pUi02 to pUi07 files in
     * speedRaceHudPaths.
     */
    final String[] itemRaceHudPaths = {
        "/pUi08.dat",
        "/pUi09.dat",
        "/pUi10.dat",
        "/pUi11.dat"
    };

    /**
     * Four map files; backdropPaths and backdropOverlayPaths also hold four entries, so a map
     * index 0 to 3 fits all three.
     */
    final String[] mapPaths = {
        "/map1.dat",
        "/map2.dat",
        "/map3.dat",
        "/map4.dat"
    };

    /**
     * Eleven entries, indices 0 to 10, with no empty leading slot.
     */
    final String[] itemNames = {
        "\u83b7\u5f97\u52a0\u901f",
        "\u83b7\u5f97\u9632\u62a4\u76fe",
        "\u83b7\u5f97\u98ce\u66b4\u67aa",
        "\u83b7\u5f97\u706b\u7bad\u5f39",
        "\u83b7\u5f97\u95ea\u7535\u70ae",
        "\u83b7\u5f97\u81ea\u52a8\u673a\u68b0\u4eba",
        "\u83b7\u5f97\u8ffd\u51fb\u673a\u68b0\u4eba",
        "\u83b7\u5f97\u786c\u5e01",
        "\u83b7\u5f97\u7ea2\u836f\u6c34",
        "\u83b7\u5f97\u8584\u8377\u53f6",
        "\u83b7\u5f97\u6000\u8868"
    };

    /**
     * Speed-race sets use single-digit file names and share the third path within their own group,
     * so it never collides with the item-race files.
     */
    final String[] speedRaceNpcPathsA = {
        "/NPC1.dat",
        "/NPCcar1.dat",
        "/TX02.dat"
    };

    final String[] speedRaceNpcPathsB = {
        "/NPC2.dat",
        "/NPCcar2.dat",
        "/TX02.dat"
    };

    final String[] speedRaceNpcPathsC = {
        "/NPC3.dat",
        "/NPCcar3.dat",
        "/TX02.dat"
    };

    final String[] speedRaceNpcPathsD = {
        "/NPC4.dat",
        "/NPCcar4.dat",
        "/TX02.dat"
    };

    /**
     * All four slots hold the same file, so the index only needs to stay within 0 to 3.
     */
    final String[] speedRacePlayerAnimPaths = {
        "/player02.anim",
        "/player02.anim",
        "/player02.anim",
        "/player02.anim"
    };

    /**
     * This table has eight slots where itemRaceNpcAnimPaths has four, so code indexing the two tables must
     * keep to each one's length.
     */
    final String[] speedRaceNpcAnimPaths = {
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim",
        "/NPC02.anim"
    };

    /**
     * Eight entries: two HP files at indices 0 and 1, then six pUi files at 2 to 7.
     */
    final String[] speedRaceHudPaths = {
        "/HP03.dat",
        "/HP04.dat",
        "/pUi02.dat",
        "/pUi03.dat",
        "/pUi04.dat",
        "/pUi05.dat",
        "/pUi06.dat",
        "/pUi07.dat"
    };

    final String[] popImagePaths = {
        "/pop01.dat",
        "/pop02.dat",
        "/pop03.dat",
        "/pop04.dat"
    };

    /**
     * One of several four-entry image tables; an index valid here is valid for coverImagePaths and
     * treeImagePaths too.
     */
    final String[] carImagePaths = {
        "/Car01.dat",
        "/Car02.dat",
        "/Car03.dat",
        "/Car04.dat"
    };

    final String[] coverImagePaths = {
        "/cover.dat",
        "/cover2.dat",
        "/cover3.dat",
        "/cover4.dat"
    };

    final String[] treeImagePaths = {
        "/Tree.dat",
        "/Tree2.dat",
        "/Tree3.dat",
        "/Tree4.dat"
    };

    /**
     * Three entries, so indices run 0 to 2.
     */
    final String[] turnImagePaths = {
        "/trun_right.dat",
        "/trun_left.dat",
        "/trun.dat"
    };

    /**
     * Set by calling buildMapPaths during interface initialization rather than from a literal, so
     * the array exists once the first field access has run the initializers.
     */
    final String[] backdropPaths = buildMapPaths();

    /**
     * Each entry is the backdropPaths file at the same index with a 2 added to its name, so index
     * i pairs the backdrop with its overlay.
     */
    final String[] backdropOverlayPaths = {
        "/mapA2.dat",
        "/mapB2.dat",
        "/mapC2.dat",
        "/mapD2.dat"
    };

    /**
     * Ten entries, while screenTitleRects has nine rows, so the same index cannot be used for both
     * at index 9.
     */
    final String[] titleImagePaths = {
        "/title1.dat",
        "/title2.dat",
        "/title3.dat",
        "/title4.dat",
        "/title5.dat",
        "/title6.dat",
        "/title7.dat",
        "/title8.dat",
        "/title9.dat",
        "/title10.dat"
    };

    /**
     * Writing00 sits last at index 4, so for indices 0 to 3 index i loads Writing0(i+1); for
     * example, index 2 gives Writing03.
     */
    final String[] writingImagePaths = {
        "/Writing01.dat",
        "/Writing02.dat",
        "/Writing03.dat",
        "/Writing04.dat",
        "/Writing00.dat"
    };

    /**
     * The numbering is out of order: index 3 loads txt05 and index 8 loads txt04, so indices and
     * file numbers match only for 0 to 2 and from 9 on.
     */
    final String[] panelIconPaths = {
        "/txt01.dat",
        "/txt02.dat",
        "/txt03.dat",
        "/txt05.dat",
        "/txt06.dat",
        "/txt07.dat",
        "/txt08.dat",
        "/txt09.dat",
        "/txt04.dat",
        "/txt10.dat",
        "/txt11.dat",
        "/txt12.dat",
        "/txt13.dat",
        "/txt14.dat",
        "/txt15.dat"
    };

    final String[] ddImagePaths = {
        "/dd1.dat",
        "/dd2.dat",
        "/dd3.dat"
    };

    final String[] treeAnimPaths = {
        "/Tree.anim",
        "/Tree2.anim",
        "/Tree3.anim",
        "/Tree4.anim"
    };

    /**
     * A one-element array, so only index 0 is valid.
     */
    final String[] battleMusicPaths = {
        "/battle.mid"
    };

    /**
     * Five values versus four in playerHitDamageBase, so the two tables cannot share an index
     * above 3.
     */
    final short[] enemyHitDamageBase = {
        45, 50, 5, 5, 35
    };

    final short[] playerHitDamageBase = {
        25, 25, 5, 10
    };

    /**
     * Two rows of seven values. Comparing columns: the first three double from row 0 to row 1 (5
     * to 10), column 5 doubles (30 to 60), while columns 3 and 6 halve (420 to 210, 20 to 10).
     */
    final short[][] dailyBonusTable = {
        {5, 5, 5, 420, 110, 30, 20},
        {10, 10, 10, 210, 70, 60, 10}
    };

    /**
     * Stored as int because the values exceed the short maximum of 32767; each row rises strictly,
     * for example 550000 to 1870000 in row 0.
     */
    final int[][] speedRaceFinishDistances = {
        {550000, 900000, 1300000, 1570000, 1870000},
        {430000, 790000, 1190000, 1640000, 2140000}
    };

    /**
     * Seven bands 63 wide and 13 high stacked down the sheet, row i at y = 13 * i; row 4 starts at
     * y = 52.
     */
    final short[][] mainMenuLabelRects = {
        {0, 0, 63, 13},
        {0, 13, 63, 13},
        {0, 26, 63, 13},
        {0, 39, 63, 13},
        {0, 52, 63, 13},
        {0, 65, 63, 13},
        {0, 78, 63, 13}
    };

    /**
     * Seven 38-pixel squares in one strip with x = 38 * i; row 6 starts at 228 and ends at 266.
     */
    final short[][] mainMenuIconRects = {
        {0, 0, 38, 38},
        {38, 0, 38, 38},
        {76, 0, 38, 38},
        {114, 0, 38, 38},
        {152, 0, 38, 38},
        {190, 0, 38, 38},
        {228, 0, 38, 38}
    };

    /**
     * Four 46-pixel squares side by side, x = 46 * i.
     */
    final short[][] mapPortraitRects = {
        {0, 0, 46, 46},
        {46, 0, 46, 46},
        {92, 0, 46, 46},
        {138, 0, 46, 46}
    };

    /**
     * Four bands 49 wide and 13 high stacked, y = 13 * i, matching the four maps.
     */
    final short[][] mapNameRects = {
        {0, 0, 49, 13},
        {0, 13, 49, 13},
        {0, 26, 49, 13},
        {0, 39, 49, 13}
    };

    /**
     * Five 31 by 13 bands stacked at y = 13 * i, one more row than the four-entry tables.
     */
    final short[][] difficultyLabelRects = {
        {0, 0, 31, 13},
        {0, 13, 31, 13},
        {0, 26, 31, 13},
        {0, 39, 31, 13},
        {0, 52, 31, 13}
    };

    /**
     * Four 20 by 17 cells side by side at x = 20 * i.
     */
    final short[][] speakerIconRects = {
        {0, 0, 20, 17},
        {20, 0, 20, 17},
        {40, 0, 20, 17},
        {60, 0, 20, 17}
    };

    /**
     * Four rows of three values each within 0 to 255; the four colour tables share this shape, so
     * a row index 0 to 3 fits each.
     */
    final int[][] colorTableA = {
        {0, 144, 224},
        {70, 70, 70},
        {204, 153, 0},
        {248, 216, 64}
    };

    /**
     * Rows 1 and 2 hold identical values.
     */
    final int[][] colorTableB = {
        {0, 153, 255},
        {204, 153, 102},
        {204, 153, 102},
        {51, 153, 51}
    };

    final int[][] colorTableC = {
        {37, 201, 255},
        {255, 255, 153},
        {204, 153, 51},
        {255, 204, 51}
    };

    final int[][] colorTableD = {
        {204, 153, 255},
        {212, 226, 247},
        {91, 190, 223},
        {151, 227, 255}
    };

    /**
     * Row 0 is all zero, so it draws nothing; for rows 1 to 7 the width is 7 * (k + 1) and x is 56
     * minus that width, keeping every bar's right edge at 56. Row 3, for example, has width 28 and
     * x = 28.
     */
    final short[][] speedGaugeRects = {
        {0, 0, 0, 0},
        {42, 0, 14, 10},
        {35, 0, 21, 10},
        {28, 0, 28, 10},
        {21, 0, 35, 10},
        {14, 0, 42, 10},
        {7, 0, 49, 10},
        {0, 0, 56, 10}
    };

    /**
     * Two 15-pixel cells side by side; menuSoundIconRects uses the same two-cell layout at 13
     * pixels.
     */
    final short[][] pauseSoundIconRects = {
        {0, 0, 15, 15},
        {15, 0, 15, 15}
    };

    final short[][] menuSoundIconRects = {
        {0, 0, 13, 13},
        {13, 0, 13, 13}
    };

    /**
     * Three 14-pixel squares at x = 14 * i, indices 0 to 2.
     */
    final short[][] startLampRects = {
        {0, 0, 14, 14},
        {14, 0, 14, 14},
        {28, 0, 14, 14}
    };

    /**
     * All four cells sit at y = 20 with widths alternating 14 and 13; x steps 0, 15, 28, 43,
     * leaving a one-pixel gap after rows 0 and 2.
     */
    final short[][] pickupIconRects = {
        {0, 20, 14, 14},
        {15, 20, 13, 14},
        {28, 20, 14, 14},
        {43, 20, 13, 14}
    };

    /**
     * Rows 0 and 2 name the same cell; from row 3 on, x = 20 * (i - 1), so row 5 starts at 80.
     */
    final short[][] heldItemIconRects = {
        {0, 0, 20, 20},
        {20, 0, 20, 20},
        {0, 0, 20, 20},
        {40, 0, 20, 20},
        {60, 0, 20, 20},
        {80, 0, 20, 20},
        {100, 0, 20, 20},
        {120, 0, 20, 20}
    };

    /**
     * Four 18-pixel icons side by side; softKeyLabelRects holds the matching four labels at 37 by
     * 18.
     */
    final short[][] softKeyIconRects = {
        {0, 0, 18, 18},
        {18, 0, 18, 18},
        {36, 0, 18, 18},
        {54, 0, 18, 18}
    };

    final short[][] softKeyLabelRects = {
        {0, 0, 37, 18},
        {37, 0, 37, 18},
        {74, 0, 37, 18},
        {111, 0, 37, 18}
    };

    /**
     * Four 38 by 41 cells side by side at x = 38 * i, one per character.
     */
    final short[][] characterFigureRects = {
        {0, 0, 38, 41},
        {38, 0, 38, 41},
        {76, 0, 38, 41},
        {114, 0, 38, 41}
    };

    /**
     * Four 42 by 22 cells side by side at x = 42 * i.
     */
    final short[][] kartPictureRects = {
        {0, 0, 42, 22},
        {42, 0, 42, 22},
        {84, 0, 42, 22},
        {126, 0, 42, 22}
    };

    /**
     * Rows come in swapped pairs: index 0 takes x = 26 and index 1 x = 0, then index 2 takes 78
     * and index 3 takes 52.
     */
    final short[][] statIconRects = {
        {26, 0, 26, 24},
        {0, 0, 26, 24},
        {78, 0, 26, 24},
        {52, 0, 26, 24}
    };

    /**
     * As in statIconRects, the rows are in swapped pairs, so index 0 takes the second band at y =
     * 13.
     */
    final short[][] favouriteStatNameRects = {
        {0, 13, 55, 13},
        {0, 0, 55, 13},
        {0, 39, 55, 13},
        {0, 26, 55, 13}
    };

    /**
     * Four 62 by 13 bands stacked at y = 13 * i.
     */
    final short[][] characterNameRects = {
        {0, 0, 62, 13},
        {0, 13, 62, 13},
        {0, 26, 62, 13},
        {0, 39, 62, 13}
    };

    /**
     * Three 10-pixel dots at x = 10 * i.
     */
    final short[][] statLevelDotRects = {
        {0, 0, 10, 10},
        {10, 0, 10, 10},
        {20, 0, 10, 10}
    };

    /**
     * Nine 57 by 15 bands stacked at y = 15 * i; the last row starts at y = 120.
     */
    final short[][] screenTitleRects = {
        {0, 0, 57, 15},
        {0, 15, 57, 15},
        {0, 30, 57, 15},
        {0, 45, 57, 15},
        {0, 60, 57, 15},
        {0, 75, 57, 15},
        {0, 90, 57, 15},
        {0, 105, 57, 15},
        {0, 120, 57, 15}
    };

    /**
     * Identical to the first six rows of screenTitleRects.
     */
    final short[][] resultLabelRects = {
        {0, 0, 57, 15},
        {0, 15, 57, 15},
        {0, 30, 57, 15},
        {0, 45, 57, 15},
        {0, 60, 57, 15},
        {0, 75, 57, 15}
    };

    /**
     * Runs buildUnusedRectTables as part of interface initialization, so the field is true
     * whenever it can be read.
     */
    final boolean rectTablesBuilt = buildUnusedRectTables();

    /**
     * Implicitly public as an interface static method; it reads no other field, so its place in
     * the initialization order does not affect its result.
     */
    static String[] buildMapPaths() {
        // the logo path array is built and then discarded
        (new String[1])[0] = "/logo.dat";
        // A fresh array is returned on each call, but the call happens only once, when backdropPaths
        // is set.
        return new String[]{"/mapA.dat", "/mapB.dat", "/mapC.dat", "/mapD.dat"};
    }

    // Builds two rect tables that are never stored; always returns true.
    static boolean buildUnusedRectTables() {
        // Ten 18-pixel squares in one strip with x = 18 * i; row 9 starts at 162.
        short[][] iconRects = {
            {0, 0, 18, 18},
            {18, 0, 18, 18},
            {36, 0, 18, 18},
            {54, 0, 18, 18},
            {72, 0, 18, 18},
            {90, 0, 18, 18},
            {108, 0, 18, 18},
            {126, 0, 18, 18},
            {144, 0, 18, 18},
            {162, 0, 18, 18}
        };
        // Five 52 by 15 bands stacked at y = 15 * i.
        short[][] labelRects = {
            {0, 0, 52, 15},
            {0, 15, 52, 15},
            {0, 30, 52, 15},
            {0, 45, 52, 15},
            {0, 60, 52, 15}
        };
        // This is the only value that reaches rectTablesBuilt, since neither local table leaves
        // the method.
        return true;
    }

}
