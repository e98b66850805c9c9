package app.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.CityPlace;
import au.com.beldefen.travelmapper.model.map.MapPlace;

import app.support.FlagLoader;
import app.support.FlagUrlHelper;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.appolica.interactiveinfowindow.InfoWindowManager;

import logging.Logger2;

import com.google.maps.android.ui.IconGenerator;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public class FlagClusterRenderer extends DefaultClusterRenderer implements GoogleMap.OnCameraIdleListener {

    private final WeakReference activityRef;   // 액티비티 레퍼런스 (생명주기 관리)
    private final ImageView imageView;         // 개별 마커 아이콘 이미지
    private IconGenerator iconGenerator;       // 마커 아이콘 생성기
    private Context context;                   // 현재 컨텍스트
    private float zoom;                        // 현재 줌 레벨
    private LatLngBounds visibleBounds;        // 현재 가시 영역 경계
    private boolean clusteringEnabled = true;
    private GoogleMap map; // 구글 맵
    private ClusterManager clusterManager; // 클러스터 매니저
    private InfoWindowManager infoWindowManager; // 인포 윈도우 매니저
    /**
     * 플래그 클러스터 렌더러 생성자
     *
     * @param context          안드로이드 컨텍스트
     * @param map              구글 맵 인스턴스
     * @param clusterManager   클러스터 매니저
     * @param infoWindowManager 인포 윈도우 매니저
     */
    public FlagClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager, InfoWindowManager infoWindowManager) {
        super(context, map, clusterManager);
        this.context = context;
        this.map = map; // 맵 참조 저장
        this.clusterManager = clusterManager; // 클러스터 매니저 저장
        this.infoWindowManager = infoWindowManager; // InfoWindowManager 저장
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here. Only a weak reference is kept, so pending image callbacks do not keep the activity
        // reachable.
        this.activityRef = new WeakReference((Activity) context);
        this.iconGenerator = new IconGenerator(context);

        Resources resources = context.getResources();
        int imgWidth = (int) resources.getDimension(R.dimen.flag_image_width);
        int imgHeight = (int) resources.getDimension(R.dimen.flag_image_height);

        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgHeight));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(R.drawable.bordered_bg);
        // This one ImageView is shared by every single-item icon. iconGenerator.makeIcon() renders
        // whatever drawable it holds at that moment.
        iconGenerator.setContentView(imageView);

        // Seed zoom and visibleBounds from the current camera; onCameraIdle() refreshes them
        // afterwards.
        zoom = map.getCameraPosition().zoom;
        visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;

        setMinClusterSize(1);

        // Both calls use the starting zoom. Later zoom changes take effect only when these public
        // methods are called again.
        updateMinClusterSize(map.getCameraPosition().zoom);
        setClusterRadius(map.getCameraPosition().zoom);
    }
    /**
     * 개별 마커의 옵션을 설정합니다.
     * 아이템을 MapPlace로 다루어 마커 옵션을 적용합니다.
     *
     * @param item 마커로 표시될 클러스터 아이템
     * @param markerOptions 마커 옵션 객체
     */
    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        configureMarkerOptions((MapPlace) item, markerOptions);
    }

    /**
     * 클러스터의 마커 옵션을 설정합니다.
     * 클러스터 마커를 처음에는 보이지 않게 설정합니다.
     *
     * @param cluster 클러스터 객체
     * @param markerOptions 마커 옵션 객체
     */
    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // 클러스터 마커는 보이지 않게 설정
        markerOptions.visible(false);
    }

    /**
     * 기존 아이템 마커가 업데이트될 때 호출됩니다.
     * 마커의 국기 아이콘을 다시 불러옵니다.
     *
     * @param clusterItem 업데이트할 클러스터 아이템
     * @param marker 업데이트할 마커
     */
    @Override
    protected void onClusterItemUpdated(ClusterItem clusterItem, Marker marker){
        updateSingleMarker((MapPlace) clusterItem, marker);
    }

    // A new item marker starts hidden (configureMarkerOptions); its flag load shows it.
    @Override
    protected void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        updateSingleMarker((MapPlace) clusterItem, marker);
    }

    /**
     * 클러스터 마커를 렌더링합니다.
     * - 국가 국기가 주요 특징인 클러스터 마커 생성
     * - 클러스터 크기를 표시하는 배지 표시
     * - Glide를 사용하여 국기 이미지 비동기 로딩
     * - 마커 아이콘 및 정보 설정
     *
     * @param cluster 렌더링할 클러스터 객체
     * @param marker 구글 맵 마커
     */
    @Override
    protected void onClusterRendered(Cluster cluster, Marker marker) {
        // 클러스터의 아이템은 무시하고 클러스터의 첫 번째 아이템으로 아이콘 표시
        MapPlace mapPlace = (CityPlace) cluster.getItems().iterator().next();

        // The cluster must be non-empty and its first item must be a CityPlace. That item alone
        // picks the flag.
        String defaultFlag = FlagLoader.getRawResourceUri(context, mapPlace.getCountryCode());

        String url = getFlagUrl(cluster, defaultFlag);

        // Draw badge
        View multiProfile = LayoutInflater.from(context).inflate(R.layout.flag_cluster_view, null);

        CircularImageView anchor = multiProfile.findViewById(R.id.marker_iv);

        TextView badge = multiProfile.findViewById(R.id.badge_tv);
        // Counts above 99 still show '99', so the badge never needs a third digit.
        badge.setText(cluster.getSize() > 99 ? "99" : String.valueOf(cluster.getSize()));

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The view is never attached to a window, so it is measured and laid out by hand. Without
        // this its measured size is 0 and drawToBitmap() cannot create the bitmap.
        multiProfile.measure(spec, spec);
        multiProfile.layout(0, 0, multiProfile.getMeasuredWidth(), multiProfile.getMeasuredHeight());
        Activity activity = (Activity) activityRef.get();
        // Glide rejects loads for a destroyed activity, and callbacks could outlive it, so the
        // request is skipped once the activity is finishing or gone.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            RequestListener<Drawable> flagListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // The load is asynchronous. By now the cluster may have been
                            // re-rendered or removed, so act only while it still has a marker.
                            if (getMarker(cluster) != null) {
                                showSelectedInfoWindows(cluster, marker);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (getMarker(cluster) != null) {

                                try {
                                    anchor.setImageDrawable(resource);
                                    // Order matters: the layout is drawn to a bitmap only after
                                    // the flag has been set on anchor.
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(drawToBitmap(multiProfile)));

                                    // Below zoom 4 every cluster marker is shown. Otherwise only
                                    // markers inside the area recorded at the last camera idle are
                                    // shown; a null area shows everything.
                                    marker.setVisible(zoom < 4 || visibleBounds == null || visibleBounds.contains(marker.getPosition()));
                                    showSelectedInfoWindows(cluster, marker);
                                } catch (Exception e) {
                                    Logger2.error(e, "Error occurred with cluster marker");
                                }
                            }

                            return false;
                        }
                    };

            Glide.with(context)
                    .load(Uri.parse(url))
                    .error(Glide.with(context).load(Uri.parse(defaultFlag)).error(R.drawable.ic_broken_image_32dp).listener(flagListener))
                    .listener(flagListener)
                    .into(anchor);
        } else {
            Logger2.info("Ignore glide request for loading image for marker: " + mapPlace.getDisplayName() + ", the activity has been destroyed.");
        }
    }

    /**
     * 기존 클러스터 마커가 업데이트될 때 호출됩니다.
     * 줌 레벨과 가시 영역에 따라 마커의 표시 여부를 갱신합니다.
     *
     * @param cluster 업데이트할 클러스터
     * @param marker 업데이트할 마커
     */
    @Override
    protected void onClusterUpdated(Cluster cluster, Marker marker) {
        marker.setVisible(zoom < 4 || visibleBounds == null || visibleBounds.contains(marker.getPosition()));
    }

    /**
     * 클러스터 마커의 대표 아이템에 따른 국기 URL을 결정합니다.
     * 현재 줌 레벨에 따라 다른 전략을 적용:
     * - 줌 레벨 4 이하: 기본 국기 URL 사용
     * - 줌 레벨 4 초과: 국가/지역별 국기 URL 사용
     *
     * @param cluster 국기 URL을 결정할 클러스터
     * @param defaultUrl 기본 국기 URL
     * @return 최종 국기 URL
     */
    private String getFlagUrl(Cluster cluster, String defaultUrl) {
        // This uses the first item's flag and country, plus the region shared by the most items.
        // At zoom exactly 4 defaultUrl is still used.
        CityPlace sameRegionItem = (CityPlace) cluster.getItems().iterator().next();
        String url = sameRegionItem.getFlag();
        CityPlace commonRegion = findDominantRegionItem(cluster);
        if (zoom > 4) {
            url = FlagUrlHelper.getFlagUrl(url, commonRegion == null ? null : commonRegion.getRegionCode(), sameRegionItem.getCountryCode());
        } else {
            url = defaultUrl;
        }
        return url;
    }

    /**
     * 렌더링된 클러스터 마커를 비트맵으로 변환합니다.
     *
     * @param view 비트맵으로 변환할 View 객체
     * @return 생성된 Bitmap 객체
     */
    private Bitmap drawToBitmap(View view) {
        // ARGB_8888 keeps the transparent pixels of the layout transparent on the map.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * 클러스터에서 가장 많은 아이템이 포함된 대표 지역을 찾습니다.
     * 클러스터의 각 아이템에 대해 지역 코드별로 발생 횟수를 계산하여
     * 가장 많이 나타난 지역의 대표 아이템을 반환합니다.
     *
     * @param cluster 분석할 클러스터
     * @return 가장 많이 나타난 지역의 대표 아이템 (두 번 이상 나타난 지역이 없으면 null)
     */
    private CityPlace findDominantRegionItem(Cluster cluster) {
        HashMap<String, Integer> commonRegion = new HashMap<>();
        // Starting at 1 means a region needs at least two items to win. A later region must exceed
        // the current best, so ties keep the earlier one. Example: regions A, B, A, B give A (the
        // second A item); A, B, C give null.
        Integer commonCount = 1;
        CityPlace dominantRegion = null;
        for (MapPlace item : (Collection<MapPlace>) cluster.getItems()) {
            CityPlace region = (CityPlace) item;
            Integer count = commonRegion.get(region.getRegionCode());
            if (count == null) {
                commonRegion.put(region.getRegionCode(), 1);
            } else {
                int regionCount = count + 1;
                if (regionCount > commonCount) {
                    dominantRegion = region;
                    commonCount = regionCount;
                }
                commonRegion.put(region.getRegionCode(), regionCount);
            }
        }
        return dominantRegion;
    }

    /**
     * 현재 줌 레벨을 유지한 채 카메라를 아이템 위치로 이동합니다.
     *
     * @param item 이동할 대상 아이템
     */
    private void animateToItem(MapPlace item) {
        // Only the target changes. The zoom is read when this runs, not when it was scheduled.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(item.getPosition())
                .zoom(map.getCameraPosition().zoom).build()));
    }

    /**
     * 클러스터가 렌더링되어야 하는지 결정합니다.
     * 클러스터 크기가 설정된 최소 크기 이상인 경우에만 렌더링합니다.
     *
     * @param cluster 렌더링 여부를 결정할 클러스터
     * @return 클러스터를 렌더링해야 하면 true, 아니면 false
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // minClusterSize is the value last set by updateMinClusterSize().
        return cluster.getSize() >= minClusterSize && clusteringEnabled;
    }

    /**
     * 마커 생성 시 적용할 기본 옵션을 설정합니다.
     * 아이콘, 제목, 스니펫 설정을 포함합니다.
     * 초기에는 모든 마커를 숨김 처리합니다.
     *
     * @param item 마커로 표시될 항목
     * @param markerOptions 마커 옵션 객체
     */
    protected void configureMarkerOptions(MapPlace item, MarkerOptions markerOptions) {
        // Markers start hidden, showing whatever the shared imageView currently holds.
        // updateSingleMarker() replaces the icon and decides visibility after the flag loads.
        markerOptions
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
                .title(item.getTitle())
                .snippet(item.getSnippet())  // 여기서 스니펫 설정
                .visible(false);
    }

    /**
     * 맵의 카메라가 멈췄을 때 호출됩니다.
     * 줌 레벨과 가시 영역 정보를 갱신합니다.
     */
    @Override
    public void onCameraIdle() {
        zoom = map.getCameraPosition().zoom;
        visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * 개별 아이템 마커를 업데이트합니다.
     * 국기 이미지를 로딩하여 마커에 적용합니다.
     *
     * @param item 업데이트할 항목
     * @param marker 업데이트할 마커
     */
    protected void updateSingleMarker(final MapPlace item, final Marker marker) {
        CityPlace cityPlace = (CityPlace) item;
        // This is the bundled raw flag for the country, built the same way as in
        // onClusterRendered().
        final String defaultUrl = FlagLoader.getRawResourceUri(context, cityPlace.getCountryCode());
        String flagUrl = FlagUrlHelper.getFlagUrl(cityPlace.getFlag(), cityPlace.getRegionCode(), cityPlace.getCountryCode());
        Glide.with(context)
                .load(flagUrl)
                .error(Glide.with(context)
                        .load(Uri.parse(defaultUrl))
                        .error(R.drawable.ic_broken_image_32dp))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        applyDrawable((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure errorDrawable is still applied, so the marker becomes visible
                        // even without its flag.
                        updateMarkerIcon(item, marker, errorDrawable);
                    }

                    public void applyDrawable(Drawable drawable, Transition transition) {
                        updateMarkerIcon(item, marker, drawable);
                    }

                });
    }

    /**
     * 마커 아이콘을 업데이트하고 관련 정보를 설정합니다.
     * 마커의 표시 여부 등을 업데이트하고 필요한 경우 인포 윈도우를 표시합니다.
     *
     * @param item 마커에 해당하는 항목
     * @param marker 업데이트할 마커
     * @param drawable 마커 아이콘으로 사용할 드로어블
     */
    private void updateMarkerIcon(final MapPlace item, final Marker marker, Drawable drawable) {
        // The load may finish after the item's marker was removed; updating then would touch a
        // stale marker.
        if (marker == null || getMarker(item) == null) {
            return;
        }

        try {
            // Set the drawable first, because makeIcon() renders the shared imageView. These two
            // steps must stay together and in this order.
            imageView.setImageDrawable(drawable);
            // Item markers have no zoom-below-4 exception. They show only inside the last visible
            // area, or when none is recorded.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));

            // 가시 영역 확인 후 마커의 가시성 설정
            marker.setVisible(visibleBounds == null || visibleBounds.contains(marker.getPosition()));
            
            // 공통 헬퍼 메서드를 사용하여 정보창 표시
            showItemInfoWindow(item, marker);
        } catch (Exception e) {
            Logger2.error(e, "Error occurred with item marker");
        }
    }

    /**
     * 클러스터에 포함된 아이템 중 선택된 아이템의 정보창을 표시합니다.
     *
     * @param cluster 정보창을 표시할 클러스터
     * @param parentMarker 부모 마커 (위치 기준으로 정보창 표시)
     */
    private void showSelectedInfoWindows(Cluster cluster, Marker parentMarker) {
        // 클러스터에 포함된 아이템들
        for (MapPlace item : (Collection<MapPlace>) cluster.getItems()) {
            // Every selected item in the cluster anchors its window on the cluster's marker.
            if (item.isSelected()) {
                // 공통 헬퍼 메서드 사용
                showItemInfoWindow(item, parentMarker);
            }
        }
    }
    
    /**
     * 특정 아이템의 정보창을 표시하는 공통 헬퍼 메서드
     * 
     * @param item 정보창을 표시할 아이템
     * @param parentMarker 부모 마커
     */
    private void showItemInfoWindow(MapPlace item, Marker parentMarker) {
        // Selection is one-shot: the window opens once and isSelected is cleared, so later
        // re-renders do not reopen it.
        if (item.isSelected()) {
            // 1) 기존 InfoWindow 객체가 있으면 그걸 재사용
            if (item.getExistingInfoWindow() != null) {
                infoWindowManager.show(item.getExistingInfoWindow(), item.isAnimate());
            } else {
                // 2) 기존 정보창이 없으면 마커의 정보창 표시
                parentMarker.setTitle(item.getTitle());
                parentMarker.setSnippet(item.getSnippet());
                parentMarker.showInfoWindow();
            }
            
            // 애니메이션 처리 (필요한 경우)
            if (item.isAnimate()) {
                // The camera move runs 200 ms later on the main thread. animate is cleared at
                // once, so a re-render in the meantime does not schedule it twice.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    animateToItem(item);
                }, 200);
                item.setAnimate(false);
            }
            
            // 선택 상태 초기화: 일회성 작업 후 선택 해제
            item.setSelected(false);
        }
    }

    /**
     * 클러스터링 반경을 설정합니다.
     * 줌 레벨에 따라 적절한 클러스터링 반경을 계산하여 적용합니다:
     * - 줌 레벨 3.5 이하: 200 (매우 광역)
     * - 줌 레벨 3.5~4.0: 125 (광역)
     * - 줌 레벨 4.0 이상: 65 (세부적)
     *
     * @param zoom 현재 줌 레벨
     */
    public void setClusterRadius(float zoom) {
        // Example: zoom 3.5 gives 200, 3.8 gives 125, and 4.0 or above gives 65. The value goes to
        // whichever algorithm the cluster manager holds.
        int clusterRadius = zoom <= 3.5 ? 200
                : zoom < 4 ? 125
                : 65;
        clusterManager.getAlgorithm().setMaxDistanceBetweenClusteredItems(clusterRadius);
    }
    /**
     * 최소 클러스터 크기를 업데이트합니다.
     * 줌 레벨에 따라 최소 클러스터 크기를 결정합니다:
     * - 줌 레벨 3.5 이하: 1 (작은 클러스터도 표시)
     * - 줌 레벨 3.5 초과: 3 (3개 이상의 항목을 포함한 클러스터만 표시)
     *
     * @param zoom 현재 줌 레벨
     */
    public void updateMinClusterSize(float zoom) {

        minClusterSize = 3;

        // Example: zoom 3.5 keeps 1, and zoom 3.6 gives 3.
        if (zoom <= 3.5) {
            minClusterSize = 1;
        }
    }

    private int minClusterSize;                // 최소 클러스터 크기
}
