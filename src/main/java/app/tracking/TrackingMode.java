package app.tracking;

/**
 * 사용자 추적 모드를 정의하는 열거형입니다.
 * 다양한 사용자 액션 추적 방식을 지원합니다.
 */
public enum TrackingMode {
    /** 전체 추적 모드 - 다른 모든 모드의 비트를 포함 */
    FULL_TRACKING((byte) 0x7F),
    
    /** 내부 추적 모드 */
    INTERNAL_TRACKING((byte) 0x01),
    
    /** 사용자 정의 추적 모드 */
    CUSTOM_TRACKING((byte) 0x02),
    
    /** 자동 네비게이션 추적 모드 */
    NAVIGATION_AUTO_TRACKING((byte) 0x04),
    
    /** 시각적 추적 모드 */
    VISUAL_TRACKING((byte) 0x08),
    
    /** 레이지 클릭 추적 모드 */
    RAGE_CLICK_TRACKING((byte) 0x10);
    
    /**
     * Every mode except FULL_TRACKING is a single bit. 0x7F sets the low seven bits, so it
     * includes all of them.
     */
    public final byte value;
    
    /**
     * 지정된 값으로 추적 모드를 생성합니다.
     * 
     * @param value 추적 모드 값 (비트 마스크)
     */
    private TrackingMode(byte value) {
        this.value = value;
    }
    
    /**
     * 추적 모드 값을 반환합니다.
     * 
     * @return 바이트 형태의 추적 모드 값
     */
    public final byte getValue() {
        return value;
    }
}
