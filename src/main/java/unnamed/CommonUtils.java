package unnamed;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.util.MalformedJsonException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.at.welnonix.api.ApiResponse;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.mine.http.ApiExtKt;
import com.at.welnonix.speed.entity.NodeConnectData;
import com.at.welnonix.speed.entity.NodeDto;
import com.at.welnonix.speed.entity.NodeGroupDto;
import com.at.welnonix.speed.entity.NodeInfo;
import com.at.welnonix.speed.entity.NodeListData;
import com.at.welnonix.speed.entity.NodeSecurityConfig;
import com.at.arknetprod2.R;
import com.at.common.network.BaseBean;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonEncodingException;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.RepeatOnLifecycleKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.internal.Symbol;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class CommonUtils {

    public static final Object lock = new Object();
    public static final Symbol removedTask = new Symbol("REMOVED_TASK");
    public static final Symbol closedEmpty = new Symbol("CLOSED_EMPTY");
    public static final Symbol nullToken = new Symbol("NULL");
    public static final Object monitor = new Object();

    public static final BaseBean toBaseBean(Throwable error) {
        // ConnectException is a subclass of SocketException, so it must be tested first or it
        // would be reported as 10002.
        if (error instanceof ConnectException) {
            String message = getString2(R.string.common_network_connection_error);
            return new BaseBean<>(10000, message, null, null);
        }
        if (error instanceof UnknownHostException) {
            String message = getString2(R.string.common_unknown_host_error);
            return new BaseBean<>(10001, message, null, null);
        }
        if (error instanceof SocketException) {
            String message = getString2(R.string.common_socket_error);
            return new BaseBean<>(10002, message, null, null);
        }
        if (error instanceof SocketTimeoutException) {
            String message = getString2(R.string.common_socket_timeout_error);
            return new BaseBean<>(10003, message, null, null);
        }
        // MalformedJsonException extends IOException, so the JSON checks must stay ahead of the
        // IOException branch or malformed JSON would be reported as 10006.
        if (!(error instanceof MalformedJsonException) && !(error instanceof JsonEncodingException)
                && !(error instanceof JsonDataException) && !(error instanceof JSONException)) {
            // EOFException is an IOException as well, so it has to come before the generic
            // IOException case.
            if (error instanceof EOFException) {
                String message = getString2(R.string.common_http_error);
                return new BaseBean<>(10005, message, null, null);
            }
            if (error instanceof IOException) {
                String message = getString2(R.string.common_http_io_error);
                return new BaseBean<>(10006, message, null, null);
            }
            String message = getString2(R.string.common_unknown_error);
            return new BaseBean<>(10007, message, null, null);
        }
        String message = getString2(R.string.common_json_error);
        return new BaseBean<>(10004, message, null, null);
    }

    public static boolean openPermissionSettings(Context context, String packageName) {
        List<Intent> specialIntents = (List<Intent>) Arrays.asList(new Intent[]{
                new Intent().setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity").putExtra("packagename", packageName),
                new Intent().setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity").putExtra("packagename", packageName),
                new Intent("miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity").putExtra("extra_pkgname", packageName),
                new Intent().setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity").putExtra("packageName", packageName),
                new Intent().setClassName("com.oplus.safetypermission", "com.oplus.safetypermission.permission.PermissionManagerActivity").putExtra("packageName", packageName)
        });

        // Vendor screens are tried in list order, and the first one that both resolves and starts
        // wins.
        for (Intent intent : specialIntents) {
            boolean opened;
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                opened = false;
            } else {
                Object result;
                try {
                    context.startActivity(intent);
                    result = Boolean.TRUE;
                } catch (Throwable e) {
                    // Any failure to start, such as a security restriction, is treated as not
                    // opened, so the next candidate is tried.
                    result = new kotlin.Result.Failure(e);
                }
                if (result instanceof kotlin.Result.Failure) {
                    result = Boolean.FALSE;
                }
                opened = (Boolean) result;
            }
            if (opened) {
                return true;
            }
        }
        // false means no vendor screen opened; the caller has to fall back itself.
        return false;
    }

    public static NodeDto pickNode(ArrayList<NodeDto> list, Map<String, Integer> map) {
        // Throws NullPointerException on a null map. An empty list yields null.
        map.getClass();
        if (list.isEmpty()) return null;

        NodeComparator baseOrder = new NodeComparator(8, map);
        NodeComparator chainedOrder = new NodeComparator(9, baseOrder);
        // Returns the minimum element under the three chained KindComparator levels.
        return (NodeDto) CollectionsKt.minWithOrNull(list, new NodeComparator(10, chainedOrder));
    }

    public static NodeDto pickKnownNode(ArrayList<NodeDto> list, Map<String, Integer> map) {
        ArrayList<NodeDto> filtered = new ArrayList<>();
        for (NodeDto dto : list) {
            // Keeps only nodes that have an entry in the map, whose values are logged as latency.
            if (map.containsKey(dto.getNodeId())) {
                filtered.add(dto);
            }
        }
        return pickNode(filtered, map);
    }

    public static NodeDto pickAutoSelectNode(NodeListData data, ArrayList<NodeDto> list, Map<String, Integer> map) {
        ArrayList<NodeDto> filtered = new ArrayList<>();
        for (NodeDto dto : list) {
            if (dto.getAutoSelect()) {
                NodeGroupDto group = findNodeGroup(data, dto);
                if (group != null) {
                    int threshold = group.getThreshold();
                    // A threshold of 0 means no limit. Otherwise a node at or above it is
                    // excluded: with threshold 80, usage 80 is dropped and usage 79 kept. Nodes
                    // without a group are always kept.
                    if (threshold != 0 && dto.getUsageRatio() >= threshold) continue;
                }
                filtered.add(dto);
            }
        }
        map.getClass();
        if (filtered.isEmpty()) return null;

        KindKeySelector selector = new KindKeySelector(19);
        NodeComparator comparator = new NodeComparator(11, selector);
        return (NodeDto) CollectionsKt.minWithOrNull(filtered, new ChainedComparator(comparator, map));
    }

    public static NodeDto smartSelect(NodeListData data, int flags, Map<String, Integer> map) {
        data.getClass();
        map.getClass();
        ArrayList<NodeDto> nodes = new ArrayList<>();
        for (NodeGroupDto group : data.getGroups()) {
            CollectionsKt.addAll(nodes, group.getNodes());
        }
        NodeDto bestNode = null;
        if (!nodes.isEmpty()) {
            // Tiers run in order: auto-select nodes under their group threshold, then nodes with a
            // map entry, then any node. flags is only logged.
            bestNode = pickAutoSelectNode(data, nodes, map);
            if (bestNode == null) bestNode = pickKnownNode(nodes, map);
            if (bestNode == null) bestNode = pickNode(nodes, map);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[SmartSelect] smart(全列表) pref=");
        sb.append(flags);
        sb.append(" pool=");
        sb.append(nodes.size());
        sb.append(" pick=");
        sb.append(bestNode != null ? bestNode.getNodeId() : null);
        sb.append(" usage=");
        sb.append(bestNode != null ? Integer.valueOf(bestNode.getUsageRatio()) : null);
        sb.append(" weight=");
        sb.append(bestNode != null ? Integer.valueOf(bestNode.getWeight()) : null);
        sb.append(" latency=");
        sb.append(bestNode != null ? map.get(bestNode.getNodeId()) : null);
        sb.append(" name=");
        sb.append(bestNode != null ? bestNode.getName() : null);

        Logger3.log(sb.toString(), null);
        return bestNode;
    }

    public static NodeDto smartBalanced(NodeListData data, NodeDto nodeDto, Map<String, Integer> map) {
        data.getClass();
        map.getClass();
        NodeGroupDto group = findNodeGroup(data, nodeDto);
        Iterable groupNodes = group != null ? group.getNodes() : null;
        // A node found in no group has no same-group peers, so every tier below falls through to
        // the other groups.
        Iterable candidates = groupNodes == null ? EmptyList.INSTANCE : groupNodes;
        ArrayList<NodeDto> otherNodes = new ArrayList<>();
        for (Object candidate : candidates) {
            NodeDto dto = (NodeDto) candidate;
            if (!objectsEqual(dto.getNodeId(), nodeDto.getNodeId())) {
                otherNodes.add(dto);
            }
        }
        ArrayList<String> otherIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(otherNodes, 10));
        for (NodeDto dto : otherNodes) {
            otherIds.add(dto.getNodeId());
        }
        Set<String> otherIdsSet = CollectionsKt.toSet(otherIds);
        ArrayList<NodeDto> allNodes = new ArrayList<>();
        for (NodeGroupDto currentGroup : data.getGroups()) {
            CollectionsKt.addAll(allNodes, currentGroup.getNodes());
        }
        ArrayList<NodeDto> otherNodesNotInOther = new ArrayList<>();
        for (NodeDto dto : allNodes) {
            // Holds nodes from other groups. Ids already in the same group are excluded so the two
            // pools never overlap, and the current id is excluded from both.
            if (!objectsEqual(dto.getNodeId(), nodeDto.getNodeId()) && !otherIdsSet.contains(dto.getNodeId())) {
                otherNodesNotInOther.add(dto);
            }
        }

        // Each tier tries the current node's group before the rest. Null means no node other than
        // the current one exists.
        NodeDto bestNode = pickAutoSelectNode(data, otherNodes, map);
        if (bestNode == null) {
            bestNode = pickAutoSelectNode(data, otherNodesNotInOther, map);
        }
        if (bestNode == null) {
            bestNode = pickKnownNode(otherNodes, map);
        }
        if (bestNode == null) {
            bestNode = pickKnownNode(otherNodesNotInOther, map);
        }
        if (bestNode == null) {
            bestNode = pickNode(otherNodes, map);
        }
        if (bestNode == null) {
            bestNode = pickNode(otherNodesNotInOther, map);
        }

        Logger3.log("[SmartBalanced] pick=" + (bestNode != null ? bestNode.getNodeId() : null) +
                " usage=" + (bestNode != null ? Integer.valueOf(bestNode.getUsageRatio()) : null) +
                " weight=" + (bestNode != null ? Integer.valueOf(bestNode.getWeight()) : null) +
                " latency=" + (bestNode != null ? map.get(bestNode.getNodeId()) : null), null);

        return bestNode;
    }

    // Reads a count followed by that many big-endian ints.
    public static IntArrayHolder readIntArray(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        // The range runs from 1 to the count read first, so one value is read per step. A stream
        // ending early makes readInt throw EOFException.
        IntProgression range = new IntRange(1, input.readInt());
        ArrayList<Integer> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (true) {
            IntProgressionIterator stepIterator = (IntProgressionIterator) iterator;
            if (!stepIterator.hasNext()) {
                break;
            }
            // Only advances the range; the index is not used.
            stepIterator.nextInt();
            values.add(Integer.valueOf(input.readInt()));
        }
        int size = values.size();
        int[] array = new int[size];
        Iterator<Integer> valueIterator = values.iterator();
        int index = 0;
        while (valueIterator.hasNext()) {
            array[index] = ((Number) valueIterator.next()).intValue();
            index++;
        }
        int[] copy = Arrays.copyOf(array, size);
        return new IntArrayHolder(Arrays.copyOf(copy, copy.length));
    }

    public static boolean objectsEqual(Object obj1, Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }

    public static NodeDto findNodeById(NodeListData data, String nodeId) {
        nodeId.getClass();
        for (NodeGroupDto group : data.getGroups()) {
            for (NodeDto dto : group.getNodes()) {
                // Returns the first match in group order. A null nodeId throws before the search.
                if (objectsEqual(dto.getNodeId(), nodeId)) {
                    return dto;
                }
            }
        }
        return null;
    }

    public static NodeGroupDto findNodeGroup(NodeListData data, NodeDto nodeDto) {
        data.getClass();
        for (NodeGroupDto group : data.getGroups()) {
            // Matches by equals, and the first group in list order wins.
            if (group.getNodes().contains(nodeDto)) {
                return group;
            }
        }
        return null;
    }

    public static String findGroupName(NodeListData data, NodeDto nodeDto) {
        NodeGroupDto group = findNodeGroup(data, nodeDto);
        return group != null ? group.getName() : null;
    }

    public static final void setupFullscreenSheet(BaseBottomSheetBindingFragment fragment, final BottomSheetBehavior behavior, final int topOffset) {
        Dialog dialog = fragment.getDialog();
        BottomSheetDialog builder = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (builder == null) {
            return;
        }
        View view = builder.findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return;
        }
        // A negative offset is clamped to 0.
        int offset = topOffset < 0 ? 0 : topOffset;
        Window window = builder.getWindow();
        if (window != null) {
            window.setDimAmount(0.2f);
            // Flag 2 is FLAG_DIM_BEHIND, which makes the 0.2 dim amount take effect.
            window.addFlags(2);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // -1 is MATCH_PARENT for both width and height.
            window.setLayout(-1, -1);
            window.setStatusBarColor(fragment.requireContext().getColor(R.color.mine_auth_sheet_status_bar_scrim));
            window.setNavigationBarColor(0);
        }
        // Before the first layout the parent height may still be 0. The SheetAdjuster posted next
        // runs after the current frame with the same offset and behavior.
        adjustSheetHeight(offset, view, behavior);
        view.post(new SheetAdjuster(view, offset, behavior, 2));
    }

    public static final void adjustSheetHeight(int i, View view, BottomSheetBehavior bottomSheetBehavior) {
        View view2;
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            view2 = (View) parent;
        } else {
            view2 = null;
        }
        int height = view2 != null ? view2.getHeight() : 0;
        // The sheet fills the parent below the offset: a parent of 2000 px with offset 100 gives
        // height 1900 and translationY 100. A parent that is not laid out, or no taller than the
        // offset, gives -1 (MATCH_PARENT).
        int intValue = height > i ? height - i : -1;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = intValue;
        view.setLayoutParams(layoutParams);
        view.setTranslationY(i);
        view.requestLayout();
        bottomSheetBehavior.setExpandedOffset(0);
        bottomSheetBehavior.setState(3);
    }

    public static final Object repeatOnLifecycle(LifecycleOwner lifecycleHost, Lifecycle.State lifecycleState, Function2 block, Continuation continuation) {
        Lifecycle lifecycle = lifecycleHost.getLifecycle();

        // The INITIALIZED state is rejected.
        if (lifecycleState != Lifecycle.State.INITIALIZED) {
            Lifecycle.State currentState = lifecycle.getCurrentState();
            Lifecycle.State destroyed = Lifecycle.State.DESTROYED;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            Unit unit = Unit.INSTANCE;
            Object runWithScope;
            // A DESTROYED lifecycle returns Unit at once without running the block. Otherwise
            // COROUTINE_SUSPENDED is passed back when the scope suspends.
            if (currentState == destroyed || (runWithScope = RepeatOnLifecycleKt.repeatOnLifecycle(lifecycle, lifecycleState, block, continuation)) != coroutineSingletons) {
                runWithScope = unit;
            }
            if (runWithScope == coroutineSingletons) {
                return runWithScope;
            }
            return unit;
        }
        CoroutineErrors.reject("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.");
        return null;
    }

    public static final void logEvent(Task baseTask, TaskQueue eventInfo, String str) {
        StringBuilder sb = new StringBuilder();
        // The label is left-aligned and padded to 22 characters so task names line up in the log.
        sb.append(eventInfo.getName$okhttp()).append(' ').append(String.format("%-22s", Arrays.copyOf(new Object[]{str}, 1))).append(": ").append(baseTask.getName());

        TaskRunner.Companion.getLogger().fine(sb.toString());
    }

    public static void setUniqueSpan(SpannableStringBuilder spannableStringBuilder, Object span, int start, int end) {
        // Removes only spans of the same class with exactly this range and flag 33
        // (SPAN_EXCLUSIVE_EXCLUSIVE), so the new span never duplicates one. Other spans of that
        // class are kept.
        for (Object existingSpan : spannableStringBuilder.getSpans(start, end, span.getClass())) {
            if (spannableStringBuilder.getSpanStart(existingSpan) == start &&
                    spannableStringBuilder.getSpanEnd(existingSpan) == end &&
                    spannableStringBuilder.getSpanFlags(existingSpan) == 33) {
                spannableStringBuilder.removeSpan(existingSpan);
            }
        }
        spannableStringBuilder.setSpan(span, start, end, 33);
    }

    public static int checkPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        // A runtime denial returns -1 before app ops are consulted.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // Permissions with no associated app op count as granted once the runtime check passes.
        if (op == null) {
            return 0;
        }
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int noteProxyOop;
        // This is false only when the context reported no package name and the first package of
        // the uid was used instead.
        boolean isCurrent = Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName);
        boolean noProxy = Build.VERSION.SDK_INT >= 29;

        if (isCurrent) {
            if (noProxy) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                // A missing AppOpsManager counts as not allowed and ends in -2. On API 29+ the op
                // must be allowed for the calling uid and then for this uid with the owner
                // package.
                int checkOpNoThrow = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                if (checkOpNoThrow == 0) {
                    String ownerPackage = context.getOpPackageName();
                    checkOpNoThrow = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, uid, ownerPackage) : 1;
                }
                noteProxyOop = checkOpNoThrow;
            } else {
                // Below API 29 the op is noted rather than just checked.
                noteProxyOop = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }
        } else {
            noteProxyOop = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
        }
        // Any mode other than 0 returns -2, so callers can tell an app-op denial from a runtime
        // denial (-1).
        if (noteProxyOop != 0) {
            return -2;
        }
        return 0;
    }

    public static RequestBuilder newStateFlow(RequestBuilder builder, Transformer predicate, SharingScope sharingScope, int i) {
        // When bit 2 of i is set, the given sharingScope is ignored. Without a scope the builder's
        // own collector is kept.
        if ((i & 2) != 0) {
            sharingScope = null;
        }
        builder.getClass();
        FlowBlock flowBlock = new FlowBlock(1, builder, predicate);
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, flowBlock);
        FlowSource flowSource = (FlowSource) builder.source;
        return new RequestBuilder(
                flowSource,
                sharingScope != null
                        ? new ShareCollector(builder, predicate, sharingScope, 0)
                        : builder.collector,
                lazy
        );
    }

    public static int compareInts(int x, int y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }

    public static long[] concatLongArrays(long[]... jArr) {
        long j = 0;
        int length = jArr.length;

        for (int i = 0; i < length; i++) {
            // Summed in long so the total cannot overflow before it is checked.
            j = ((long) jArr[i].length) + j;
        }

        int cast = (int) j;
        // The long total is compared with its int cast, so a total past Integer.MAX_VALUE reaches
        // the check before any allocation. A null element array fails earlier, at .length.
        AppGlobals.checkArgument(j, "the total number of elements (%s) in the arrays must fit in an int", j == ((long) cast));

        long[] copyOf = new long[cast];
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            System.arraycopy(jArr[i3], 0, copyOf, i2, jArr[i3].length);
            i2 += jArr[i3].length;
        }
        return copyOf;
    }

    public static final RequestBuilder applyFilter(RequestBuilder builder, DescriptorKind kindsFilter) {
        builder.getClass();
        kindsFilter.getClass();
        // An empty filter returns the same builder unchanged.
        if (kindsFilter.isEmpty()) {
            return builder;
        }
        FlowSource flowSource = (FlowSource) builder.source;
        Object collector = builder.collector;
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FlowBlock(2, builder, kindsFilter));
        return new RequestBuilder(flowSource, collector, lazy);
    }

    public static SavedStateHandle restoreState(Bundle bundle, Bundle bundle2) {
        // The first bundle takes precedence. With both null an entry backed by an empty map is
        // returned.
        if (bundle == null) {
            bundle = bundle2;
        }
        if (bundle == null) {
            SavedStateHandle savedStateRegistryEntry = new SavedStateHandle();
            new LinkedHashMap<>();
            savedStateRegistryEntry = new SavedStateHandle(kotlin.collections.MapsKt.emptyMap());
            return savedStateRegistryEntry;
        }

        ClassLoader classLoader = SavedStateHandle.class.getClassLoader();
        classLoader.getClass();
        // The class loader is set before any value is read, so parcelled app classes can be
        // rebuilt by bundle.get.
        bundle.setClassLoader(classLoader);

        kotlin.collections.builders.MapBuilder builder = new kotlin.collections.builders.MapBuilder(bundle.size());
        for (String key : bundle.keySet()) {
            key.getClass();
            builder.put(key, bundle.get(key));
        }

        Map request = builder.build();
        SavedStateHandle savedStateRegistryEntry = new SavedStateHandle();
        new LinkedHashMap<>();
        savedStateRegistryEntry = new SavedStateHandle(request);
        return savedStateRegistryEntry;
    }

    // Returns 2 if an AVC decoder covers the target performance point, 1 if it lists points but none covers it, else 0.
    public static int getAvcPerformanceSupport(boolean secure) {
        try {
            Format.Builder formatBuilder = new Format.Builder();
            formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("video/avc"));
            Format format = formatBuilder.build();
            String mimeType = format.sampleMimeType;
            if (mimeType != null) {
                List decoders = MediaCodecUtil.getDecoderInfos(mimeType, secure, false);
                String alternativeMimeType = MediaCodecUtil.getAlternativeCodecMimeType(format);
                // Alternative-MIME decoders are appended after the primary ones, so the primary
                // ones are examined first.
                List alternativeDecoders = alternativeMimeType == null ? RegularFrozenList.EMPTY : MediaCodecUtil.getDecoderInfos(alternativeMimeType, secure, false);
                FrozenListBuilder listBuilder = FrozenList.builder();
                listBuilder.addAll(decoders);
                listBuilder.addAll(alternativeDecoders);
                RegularFrozenList allDecoders = listBuilder.build();
                for (int i = 0; i < allDecoders.count; i++) {
                    if (((androidx.media3.exoplayer.mediacodec.MediaCodecInfo) allDecoders.get(i)).capabilities != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = ((androidx.media3.exoplayer.mediacodec.MediaCodecInfo) allDecoders.get(i)).capabilities.getVideoCapabilities();
                        if (videoCapabilities != null) {
                            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                            if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                PerformancePoints.init();
                                MediaCodecInfo.VideoCapabilities.PerformancePoint point = PerformancePoints.targetPoint();
                                for (int j = 0; j < supportedPerformancePoints.size(); j++) {
                                    if (supportedPerformancePoints.get(j).covers(point)) {
                                        return 2;
                                    }
                                }
                                // The first decoder that lists any performance points decides the
                                // result; later decoders are not examined.
                                return 1;
                            }
                        }
                    }
                }
            }
        } catch (MediaCodecUtil.DecoderQueryException e) {
            // Treated as no support.
        }
        return 0;
    }

    public abstract float getOpacity(MaterialShapeDrawable drawable);

    public abstract void setOpacity(MaterialShapeDrawable drawable, float opacity);

    public static final TypeProto getFunctionReturnType(FunctionProto functionProto, VisibilityInfo info) {
        functionProto.getClass();
        info.getClass();
        int flags = functionProto.flags;
        // An inline type (bit 8) is preferred over a type id (bit 16), which is resolved through
        // info. With neither set, a warning is raised and null returned.
        if ((flags & 8) == 8) {
            TypeProto returnType = functionProto.returnType;
            returnType.getClass();
            return returnType;
        } else if ((flags & 0x10) == 16) {
            return info.resolve(functionProto.returnTypeId);
        } else {
            CoroutineErrors.warn("No returnType in ProtoBuf.Function");
            return null;
        }
    }

    public static final TypeProto getPropertyReturnType(PropertyProto propertyProto, VisibilityInfo info) {
        propertyProto.getClass();
        info.getClass();
        int flags = propertyProto.flags;
        // Same bit rule as for functions: inline type at bit 8, type id at bit 16.
        if ((flags & 8) == 8) {
            TypeProto returnType = propertyProto.returnType;
            returnType.getClass();
            return returnType;
        } else if ((flags & 0x10) == 16) {
            return info.resolve(propertyProto.returnTypeId);
        } else {
            CoroutineErrors.warn("No returnType in ProtoBuf.Property");
            return null;
        }
    }

    public static final TypeProto getValueParameterType(ValueParamProto valueParamProto, VisibilityInfo info) {
        info.getClass();
        int flags = valueParamProto.flags;
        // Value parameters use different bits: inline type at bit 4, type id at bit 8.
        if ((flags & 4) == 4) {
            TypeProto type = valueParamProto.type;
            type.getClass();
            return type;
        } else if ((flags & 8) == 8) {
            return info.resolve(valueParamProto.typeId);
        } else {
            CoroutineErrors.warn("No type in ProtoBuf.ValueParameter");
            return null;
        }
    }

    public static void trimStackTrace(RuntimeException runtimeException, String className) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        int identicalPrefixCount = -1;

        for (int i = 0; i < length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                // The last match wins, so every frame up to and including the outermost frame of
                // className is dropped.
                identicalPrefixCount = i;
            }
        }

        // With no matching frame the index stays -1 and the whole trace is kept.
        runtimeException.setStackTrace(Arrays.copyOfRange(stackTrace, identicalPrefixCount + 1, length));
    }

    // Binary search for key + 1 in the sorted keys; returns its index or the insertion point.
    public static final int findSlot(SortedKeyTable table, int key) {
        int[] keys = table.keys;
        // The search looks for key + 1, not key. With keys {2, 5, 9}, key 4 finds 5 at index 1,
        // and key 5 misses 6 and returns insertion point 2. Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE here.
        int target = key + 1;
        // The searched length comes from values, not keys, so keys must hold at least
        // values.length sorted entries.
        int length = table.values.length;
        keys.getClass();
        int high = length - 1;
        int low = 0;
        int mid;
        while (true) {
            if (low > high) {
                mid = -low - 1;
                break;
            }
            // The unsigned shift keeps the midpoint non-negative even if low + high overflows int;
            // the addition binds tighter than >>>.
            mid = low + high >>> 1;
            int midValue = keys[mid];
            if (midValue < target) {
                low = mid + 1;
                continue;
            }
            // Reaching this test means midValue == target, so mid is an exact hit.
            if (midValue <= target) {
                break;
            }
            high = mid - 1;
        }
        if (mid >= 0) {
            return mid;
        }
        // mid is -low - 1 on a miss, so ~mid gives back low, the index where target would be
        // inserted.
        return ~mid;
    }

    public static int longHash(long number) {
        // XORs the high and low 32-bit halves. 0x1_0000_0001 gives 1 ^ 1 = 0.
        return (int) (number ^ (number >>> 32));
    }

    public static int mixHash(int i) {
        // Products are taken in long and then cast, which gives the same wrapped result as int
        // multiplication. The multiply, rotate and multiply steps spread low input bits into high
        // output bits.
        return (int) (Integer.rotateLeft((int) (i * -862048943L), 15) * 461845907L);
    }

    public static int hashOf(Object obj) {
        // null hashes like 0, and mixHash(0) is 0.
        return mixHash(obj == null ? 0 : obj.hashCode());
    }

    public static void throwUninitialized(String propertyName) {
        kotlin.UninitializedPropertyAccessException exception = new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
        // Drops this class's own frames so the trace starts at the code that read the
        // uninitialized property.
        trimStackTrace(exception, CommonUtils.class.getName());
        throw exception;
    }

    public static final void clearSheetBackground(BaseBottomSheetBindingFragment fragment) {
        Dialog dialog = fragment.getDialog();
        // Does nothing unless the dialog is a BottomSheetDialogBuilder that has the sheet view.
        AppCompatDialog sheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (sheetDialog != null) {
            View view = sheetDialog.findViewById(R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundColor(0);
            }
        }
    }

    public static NodeInfo buildNodeInfo(NodeCandidate node, NodeConnectData config) {
        String id = node.getId();
        String name = node.getName();
        String remark = node.getSubtitle();
        String publicIp = config.getPublicIp();
        int listenPort = config.getListenPort();
        String proto = config.getProto();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device locale. A null proto throws
        // here.
        String protoLower = proto.toLowerCase(locale);
        protoLower.getClass();
        String ingress = config.getIngress();
        String tlsServerName = config.getTlsServerName();
        String security = config.getSecurity();
        String password = config.getPassword();
        NodeSecurityConfig securityConfig = config.getSecurityConfig();
        String serverName = securityConfig != null ? securityConfig.getServerName() : null;
        // Missing security settings become empty strings, never null.
        if (serverName == null) {
            serverName = "";
        }
        NodeSecurityConfig securityConfig1 = config.getSecurityConfig();
        String publicKey = securityConfig1 != null ? securityConfig1.getPublicKey() : null;
        if (publicKey == null) {
            publicKey = "";
        }
        NodeSecurityConfig securityConfig2 = config.getSecurityConfig();
        String shortId = securityConfig2 != null ? securityConfig2.getShortId() : null;
        if (shortId == null) {
            shortId = "";
        }
        CountryFlags zoneInfo = CountryFlags.instance;
        String textOrDefault = CountryFlags.normalizeCountryCode(node.getLogo());
        if (textOrDefault != null) {
            String string = textOrDefault.toUpperCase(locale);
            string.getClass();
            textOrDefault = string;
        } else {
            // "UN" is used when no country code can be normalized.
            textOrDefault = "UN";
        }
        return new NodeInfo(
                id, name, remark,
                publicIp, listenPort,
                protoLower,
                ingress, security,
                password,
                serverName,
                publicKey,
                shortId,
                0, textOrDefault, tlsServerName
        );
    }

    public static void reportJumpHosts(List<AdItem> adItems) {
        ArrayList<String> hosts = new ArrayList<>(adItems.size());
        for (AdItem item : adItems) {
            String jumpUrl = StringsKt.trim((CharSequence) item.getJumpUrl()).toString();
            // Blank jump URLs are skipped.
            if (jumpUrl.length() == 0) continue;

            Object result;
            try {
                result = URI.create(jumpUrl).getHost();
            } catch (Throwable e) {
                // Malformed URLs are skipped. getHost is also null for URIs without a host, which
                // are skipped below.
                result = new kotlin.Result.Failure(e);
            }
            if (result instanceof kotlin.Result.Failure) {
                result = null;
            }
            String host = (String) result;
            if (host != null) {
                String lowerCase = host.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                // Hosts are lowercased and deduplicated, keeping first-seen order.
                if (lowerCase.length() > 0 && !hosts.contains(lowerCase)) {
                    hosts.add(lowerCase);
                }
            }
        }

        if (!hosts.isEmpty()) {
            try {
                // The volatile field is read once, so the null check and the call see the same
                // listener. The listener only receives non-empty lists, and its failures never
                // reach the caller.
                kotlin.jvm.functions.Function1 handler = CommonUtils.hostListener;
                if (handler != null) {
                    handler.invoke(hosts);
                }
            } catch (Throwable e) {
                // Listener failures are ignored.
            }
        }
    }

    public static String getDeviceFingerprint(Context context) {
        StringBuilder sb = new StringBuilder();
        String imei;

        try {
            // From API 29 the IMEI and Build.SERIAL are restricted for ordinary apps, so they are
            // left empty there.
            if (Build.VERSION.SDK_INT < 29) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                imei = telephonyManager != null ? telephonyManager.getDeviceId() : "";
            } else {
                imei = "";
            }
        } catch (Throwable th) {
            AppLogger.error("getIMEI error: " + th.getMessage(), null);
            imei = "";
        }

        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }

        String serialNumber;
        try {
            if (Build.VERSION.SDK_INT < 29) {
                serialNumber = Build.SERIAL;
            } else {
                serialNumber = "";
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
            serialNumber = "";
        }

        String uniqueID;
        try {
            String serialNumber2;
            try {
                if (Build.VERSION.SDK_INT < 29) {
                    serialNumber2 = Build.SERIAL;
                } else {
                    serialNumber2 = "";
                }
            } catch (Throwable th) {
                th.printStackTrace();
                serialNumber2 = "";
            }
            // Each build field adds one digit, its length mod 10; a BRAND of length 6 contributes
            // "6".
            String dummyId = "3883756" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 + Build.ID.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + serialNumber2.length() % 10;
            uniqueID = new UUID((long) dummyId.hashCode(), (long) serialNumber2.hashCode()).toString();
        } catch (Throwable th3) {
            th3.printStackTrace();
            uniqueID = "";
        }

        // The UUID string drops its dashes, so it normally makes the string non-empty even when
        // the other ids are missing.
        String finalUniqueID = uniqueID.replace("-", "");

        // Only non-empty parts are joined, each but the last followed by "|". Which parts are
        // present therefore changes the hash.
        if (imei != null && imei.length() > 0) {
            sb.append(imei).append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId).append("|");
        }
        if (serialNumber != null && serialNumber.length() > 0) {
            sb.append(serialNumber).append("|");
        }
        if (finalUniqueID != null && finalUniqueID.length() > 0) {
            sb.append(finalUniqueID);
        }

        if (sb.length() > 0) {
            try {
                String str = sb.toString();
                byte[] digest;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    messageDigest.reset();
                    messageDigest.update(str.getBytes("UTF-8"));
                    digest = messageDigest.digest();
                } catch (Exception unused) {
                    // If SHA1 is unavailable, the digest is empty and so is the hex string, so a
                    // random value is returned below.
                    digest = "".getBytes();
                }
                StringBuilder hexString = new StringBuilder();
                for (byte b : digest) {
                    String hex = Integer.toHexString(b & 255);
                    // Pads each byte to two hex digits: 0x0a becomes "0a", not "a".
                    if (hex.length() == 1) {
                        hexString.append("0");
                    }
                    hexString.append(hex);
                }
                String hash = hexString.toString().toUpperCase(Locale.CHINA);
                if (hash != null && hash.length() > 0) {
                    return hash;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This fallback is random and differs on every call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String buildJsonPath(int eventCount, int[] eventTypes, String[] eventValues, int[] eventIndices) {
        StringBuilder sb = new StringBuilder("$");
        // eventCount must not exceed the length of any of the three arrays.
        for (int i = 0; i < eventCount; i++) {
            // Types 1 and 2 append "[index]", and types 3 to 5 append ".name" (just "." for a null
            // name). Other types add nothing. Types {1, 3} with index 2 and name "a" give
            // "$[2].a".
            switch (eventTypes[i]) {
                case 1:
                case 2:
                    sb.append('[');
                    sb.append(eventIndices[i]);
                    sb.append(']');
                    break;
                case 3:
                case 4:
                case 5:
                    sb.append('.');
                    String eventValue = eventValues[i];
                    if (eventValue != null) {
                        sb.append(eventValue);
                        break;
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public static ExecutorService executor;

    public static volatile kotlin.jvm.functions.Function1 hostListener;

    public static String getString2(int id) {
        String string = AppCoordinator.getApplication().getString(id);
        // Throws if the app context yields no string for id.
        string.getClass();
        return string;
    }

    /**
     * j is in nanoseconds and is shown in µs, ms or s. Positive values add half a unit and
     * negative values subtract it, because integer division truncates toward zero; this rounds
     * half away from zero.
     */
    public static final String formatDuration(long j) {
        String format;
        if (j <= -999500000) {
            format = AppLogger.appendValue(new StringBuilder(), (j - 500000000) / 1000000000, " s ");
        } else if (j <= -999500) {
            format = AppLogger.appendValue(new StringBuilder(), (j - 500000) / 1000000, " ms");
        } else if (j <= 0) {
            format = AppLogger.appendValue(new StringBuilder(), (j - 500) / 1000, " µs");
        } else if (j < 999500) {
            format = AppLogger.appendValue(new StringBuilder(), (j + 500) / 1000, " µs");
        } else if (j < 999500000) {
            format = AppLogger.appendValue(new StringBuilder(), (j + 500000) / 1000000, " ms");
        } else {
            format = AppLogger.appendValue(new StringBuilder(), (j + 500000000) / 1000000000, " s ");
        }

        // Right-aligns to six characters. The " s " suffix carries a trailing space so it is as
        // wide as "ms" and "µs".
        return String.format("%6s", Arrays.copyOf(new Object[]{format}, 1));
    }

    public static String formatTime(long timestamp) {
        String str = "yyyy-MM-dd HH:mm:ss";
        // A new SimpleDateFormat per call means no instance is shared across threads. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(str).format(new Date(timestamp));
    }

    public static final FlowWrapper createCallFlow(RequestBuilder flowCollector, AnnotationHolder helper) {
        flowCollector.getClass();
        helper.getClass();
        return new FlowWrapper(flowCollector, helper, false);
    }

    public static boolean isBuiltinContainer(ClassDescriptor classDescriptor) {
        classDescriptor.getClass();
        if (BuiltinNames.containerNames.contains(classDescriptor.getName())) {
            // A name match alone is not enough: the class id must be listed and the class must
            // have no type parameters.
            if (CollectionsKt.contains(BuiltinNames.containerIds, ClassIdHelper.toClassId(classDescriptor)) && classDescriptor.getTypeParameters().isEmpty()) {
                return true;
            } else {
                // Otherwise only local descriptors are searched, recursing into their nested
                // classes.
                if (!DescriptorHelper.isLocal(classDescriptor)) {
                    return false;
                }
                Collection<ClassDescriptor> nested = classDescriptor.getNested();
                nested.getClass();
                if (nested.isEmpty()) {
                    return false;
                }
                for (ClassDescriptor next : nested) {
                    next.getClass();
                    if (isBuiltinContainer(next)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
